package com.seltatix.bridefen.news.model.response;

public class CollectCommitResponse extends BaseResponse {

	private int result;

	public int getResult() {
		return result;
	}
}
