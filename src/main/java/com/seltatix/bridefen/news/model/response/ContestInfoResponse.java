/*
 * Adds a single Contest to BaseResponse, null until setContest stores the given instance.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Contest;

public class ContestInfoResponse extends BaseResponse {
	private Contest contest;

	public Contest getContest() {
		return contest;
	}

	public void setContest(Contest contest) {
		this.contest = contest;
	}
}
