/*
 * Adds to BaseResponse one list of MusicTypeInfo entries under categorylist, null until
 * setCategorylist stores it.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.MusicTypeInfo;

import java.util.List;

public class MusicTypeResponse extends BaseResponse{
	private List<MusicTypeInfo> categorylist;

	public List<MusicTypeInfo> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(List<MusicTypeInfo> categorylist) {
		this.categorylist = categorylist;
	}
}
