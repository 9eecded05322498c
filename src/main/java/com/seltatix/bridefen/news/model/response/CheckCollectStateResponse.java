package com.seltatix.bridefen.news.model.response;

/**
 * <p>The response of the interface to check user if
 * the digest has been collected.</p>
 * 
 *
 */
public class CheckCollectStateResponse extends BaseResponse{

	/**
	 * If the current digest has been collected.
	 */
	private int favorited;

	/**
	 * Returns the raw int. Nothing here maps it to a boolean.
	 */
	public int getFavorited() {
		return favorited;
	}

	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}
	
}
