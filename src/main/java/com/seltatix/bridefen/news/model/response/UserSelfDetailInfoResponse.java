package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.User;

public class UserSelfDetailInfoResponse extends BaseResponse {

	private User user;

	public User getUser() {
		return user;
	}
}
