package com.seltatix.bridefen.news.model.response;

public class BindResponse extends BaseResponse {

	private String userid;

	public String getUserid() {
		return userid;
	}
}
