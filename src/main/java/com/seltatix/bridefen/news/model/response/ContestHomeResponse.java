/*
 * Adds three lists to BaseResponse: award categories, a list of contests and a list of recommended
 * contests, the latter two both holding Contest. Each list is null until its setter runs, and
 * every setter keeps the caller's list rather than a copy.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;

import java.util.List;

public class ContestHomeResponse extends BaseResponse {
	private List<AwardCategory> awardcateorylist;
	private List<Contest> contestslist;
	private List<Contest> recommendcontestlist;
	
	public List<Contest> getRecommendcontestlist() {
		return recommendcontestlist;
	}

	public void setRecommendcontestlist(List<Contest> recommendcontestlist) {
		this.recommendcontestlist = recommendcontestlist;
	}

	public List<AwardCategory> getAwardcateorylist() {
		return awardcateorylist;
	}

	public void setAwardcateorylist(List<AwardCategory> awardcateorylist) {
		this.awardcateorylist = awardcateorylist;
	}

	public List<Contest> getContestslist() {
		return contestslist;
	}

	public void setContestslist(List<Contest> contestslist) {
		this.contestslist = contestslist;
	}

}
