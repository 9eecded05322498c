package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Designercategorys implements Serializable {

	private static final long serialVersionUID = 1L;

	private int categoryid;
	private String name;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
