package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Category;

public class CategoryInfoResponse extends BaseResponse {

	private Category category;

	public Category getCategory() {
		return category;
	}
}
