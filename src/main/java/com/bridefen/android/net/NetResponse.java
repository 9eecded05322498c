/*
 * Holds the status code and body text of one request, starting as -1 and an empty string until the
 * setters run.
 */
package com.bridefen.android.net;

public class NetResponse {
	private int statusCode = -1;
	private String body = "";

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getBody() {
		return body;
	}

	
	public void setBody(String body) {
		this.body = body;
	}

}
