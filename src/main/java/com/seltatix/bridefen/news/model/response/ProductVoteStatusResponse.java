package com.seltatix.bridefen.news.model.response;

public class ProductVoteStatusResponse extends BaseResponse {

	private String result;

	public String getResult() {
		return result;
	}
}
