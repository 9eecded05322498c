package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Digest;
import java.util.List;

public class ChannelSubscribleResponse extends BaseResponse {

	private List<Digest> digestlist;
	private int total;

	public List<Digest> getDigestlist() {
		return digestlist;
	}

	public int getTotal() {
		return total;
	}
}
