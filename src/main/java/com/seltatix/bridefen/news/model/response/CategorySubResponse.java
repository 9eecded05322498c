package com.seltatix.bridefen.news.model.response;

public class CategorySubResponse extends BaseResponse {

	private String result;

	public String getResult() {
		return result;
	}
}
