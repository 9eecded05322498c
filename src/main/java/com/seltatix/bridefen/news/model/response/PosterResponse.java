/*
 * Adds to BaseResponse one list of Poster entries, null until setPosterlist stores the given list.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Poster;

import java.util.List;

public class PosterResponse extends BaseResponse {
	
	private List<Poster> posterlist;

	public List<Poster> getPosterlist() {
		return posterlist;
	}

	public void setPosterlist(List<Poster> posterlist) {
		this.posterlist = posterlist;
	}
	
}
