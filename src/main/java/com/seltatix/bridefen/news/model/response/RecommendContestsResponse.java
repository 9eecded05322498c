package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Contest;
import java.util.List;

public class RecommendContestsResponse extends BaseResponse {

	private List<Contest> contestlist;
	private int total;

	public List<Contest> getContestlist() {
		return contestlist;
	}

	public int getTotal() {
		return total;
	}
}
