package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Poster implements Serializable {

	private static final long serialVersionUID = 1L;

	private String posterid;
	private String cid;
	private String name;
	private String desc;
	private String iconurl;
	private String htmlurl;
	private int stage;
	private int type;

	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
