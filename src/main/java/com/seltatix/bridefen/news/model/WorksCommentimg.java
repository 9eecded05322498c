/*
 * Wraps one image address string, left null until setImgUrl is called.
 */
package com.seltatix.bridefen.news.model;

public class WorksCommentimg {

	String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
