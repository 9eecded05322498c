package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class MusicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String musicurl;
	private float size;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMusicurl() {
		return musicurl;
	}

	public float getSize() {
		return size;
	}
}
