/*
 * Adds two ArrayLists to BaseResponse, recommended classifications of JournalRecommendClassify and
 * classifications of JournalClassify. Each is null until its setter runs, and the getters hand
 * back the stored lists themselves, so edits through them change this response.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.news.model.JournalRecommendClassify;

import java.util.ArrayList;

public class JournalHomeResponse extends BaseResponse{
	private ArrayList<JournalRecommendClassify> recommendcategorylist;
	private ArrayList<JournalClassify> categorylist;
	public ArrayList<JournalRecommendClassify> getRecommendcategorylist() {
		return recommendcategorylist;
	}
	public void setRecommendcategorylist(
			ArrayList<JournalRecommendClassify> recommendcategorylist) {
		this.recommendcategorylist = recommendcategorylist;
	}
	public ArrayList<JournalClassify> getCategorylist() {
		return categorylist;
	}
	public void setCategorylist(ArrayList<JournalClassify> categorylist) {
		this.categorylist = categorylist;
	}

}
