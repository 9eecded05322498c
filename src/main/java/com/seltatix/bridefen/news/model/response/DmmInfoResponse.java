/*
 * Adds two strings to BaseResponse, securekey and resourceurlprefix, each with a getter and
 * setter, null until set and stored without any check.
 */
package com.seltatix.bridefen.news.model.response;

public class DmmInfoResponse extends BaseResponse {
	private String securekey;
	private String resourceurlprefix;
	public String getSecurekey() {
		return securekey;
	}
	public void setSecurekey(String securekey) {
		this.securekey = securekey;
	}
	public String getResourceurlprefix() {
		return resourceurlprefix;
	}
	public void setResourceurlprefix(String resourceurlprefix) {
		this.resourceurlprefix = resourceurlprefix;
	}
	
}
