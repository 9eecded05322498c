/*
 * Adds to BaseResponse one int votecount, which is 0 until setVotecount is called.
 */
package com.seltatix.bridefen.news.model.response;

public class ProductVoteSubmitResponse extends BaseResponse {
	
	private int votecount;

	public int getVotecount() {
		return votecount;
	}

	public void setVotecount(int votecount) {
		this.votecount = votecount;
	}

}
