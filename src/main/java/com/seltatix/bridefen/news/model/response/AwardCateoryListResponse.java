/*
 * Extends BaseResponse with one list of AwardCategory entries, null until setAwardcategorylist
 * runs; the list is kept by reference, not copied.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.AwardCategory;

import java.util.List;

public class AwardCateoryListResponse extends BaseResponse {
	private List<AwardCategory> awardcategorylist;

	public List<AwardCategory> getAwardcategorylist() {
		return awardcategorylist;
	}

	public void setAwardcategorylist(List<AwardCategory> awardcategorylist) {
		this.awardcategorylist = awardcategorylist;
	}

}
