package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Template implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String imageurl;
	private String h5url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}
}
