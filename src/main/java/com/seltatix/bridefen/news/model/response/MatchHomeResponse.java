/*
 * Adds three lists to BaseResponse: award categories, finished contests and recommended contests.
 * The two contest lists share the Contest type, so which one holds a given contest depends only on
 * which setter received it. Each list starts null and is kept by reference.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;

import java.util.List;

public class MatchHomeResponse extends BaseResponse {
	
	private List<AwardCategory> awardcategorylist;
	private List<Contest> finishcontestlist;
	private List<Contest> recommendcontestlist;
	
	public List<Contest> getRecommendcontestlist() {
		return recommendcontestlist;
	}

	public void setRecommendcontestlist(List<Contest> recommendcontestlist) {
		this.recommendcontestlist = recommendcontestlist;
	}

	public List<AwardCategory> getAwardcategorylist() {
		return awardcategorylist;
	}

	public void setAwardcategorylist(List<AwardCategory> awardcategorylist) {
		this.awardcategorylist = awardcategorylist;
	}

	public List<Contest> getFinishcontestlist() {
		return finishcontestlist;
	}

	public void setFinishcontestlist(List<Contest> finishcontestlist) {
		this.finishcontestlist = finishcontestlist;
	}

	
}
