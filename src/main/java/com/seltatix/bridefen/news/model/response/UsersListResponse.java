package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.User;
import java.util.List;

public class UsersListResponse extends BaseResponse {

	private List<User> userlist;
	private int total;

	public List<User> getUserlist() {
		return userlist;
	}

	public int getTotal() {
		return total;
	}
}
