package com.seltatix.bridefen.news.model;

/**
 * Error handed to RequestCallback.onError: the response code and its message.
 */
public class NetError {

	private String responseCode;
	private String responseError;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseError() {
		return responseError;
	}

	public void setResponseError(String responseError) {
		this.responseError = responseError;
	}
}
