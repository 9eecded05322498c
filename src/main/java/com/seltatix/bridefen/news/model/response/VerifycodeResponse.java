package com.seltatix.bridefen.news.model.response;

public class VerifycodeResponse extends BaseResponse {

	private String userid;
	private String verifycode;

	public String getUserid() {
		return userid;
	}

	public String getVerifycode() {
		return verifycode;
	}
}
