package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Contest;
import java.util.List;

public class EndMegagameListResponse extends BaseResponse {

	private List<Contest> finishedcontestlist;
	private int total;

	public List<Contest> getFinishedcontestlist() {
		return finishedcontestlist;
	}

	public int getTotal() {
		return total;
	}
}
