/*
 * Adds to BaseResponse a list of Digest entities, the type mapped to the bridefen_digest_collect
 * table; it is null until setDigestlist runs.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Digest;

import java.util.List;

public class RelatedDegestResponse extends BaseResponse {

	private List<Digest> digestlist;
	public List<Digest> getDigestlist() {
		return digestlist;
	}
	public void setDigestlist(List<Digest> digestlist) {
		this.digestlist = digestlist;
	}
}
