package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class ContestAd implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String name;
	private String htmlurl;
	private String iconurl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}

	public String getIconurl() {
		return iconurl;
	}
}
