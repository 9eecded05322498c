package com.seltatix.bridefen.news.model.response;

public class UserResponse extends BaseResponse {

	private String userid;
	private String username;
	private String token;
	private String usericonurl;
	private String nickname;
	private int type;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getUsericonurl() {
		return usericonurl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getType() {
		return type;
	}
}
