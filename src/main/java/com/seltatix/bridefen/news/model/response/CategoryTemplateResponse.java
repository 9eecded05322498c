/*
 * Adds to BaseResponse a single list of CategoryTemplate entries, which stays null until
 * setCategorylist is called.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.CategoryTemplate;

import java.util.List;

public class CategoryTemplateResponse extends BaseResponse{

	private List<CategoryTemplate> categorylist;

	public List<CategoryTemplate> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(List<CategoryTemplate> categorylist) {
		this.categorylist = categorylist;
	}
	
}
