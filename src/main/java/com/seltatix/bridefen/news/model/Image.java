package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String thumbnailurl;

	public String getUrl() {
		return url;
	}

	public String getThumbnailurl() {
		return thumbnailurl;
	}
}
