package com.seltatix.bridefen.news.model;

public class BoardMoreItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
