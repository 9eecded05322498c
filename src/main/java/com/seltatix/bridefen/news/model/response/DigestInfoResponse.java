package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Digest;

/**
 * network response for get digest info feature
 * 
 *
 */
public class DigestInfoResponse extends BaseResponse {
	
	/**
	 * digest info entity
	 */
	private Digest digest;

	
	/**
	 * get digest info entity
	 * 
	 * @return
	 * digest info entity
	 */
	public Digest getDigest() {
		return digest;
	}

	/**
	 * set digest info entity
	 * 
	 * @param digest
	 * 				digest info entity
	 */
	public void setDigest(Digest digest) {
		// Stores the reference as given, so later changes to that Digest are visible through
		// getDigest.
		this.digest = digest;
	}
	
	
	
}
