package com.seltatix.bridefen.news.model.response;

public class UserInfoUpdateResponse extends BaseResponse {

	private String userid;

	public String getUserid() {
		return userid;
	}
}
