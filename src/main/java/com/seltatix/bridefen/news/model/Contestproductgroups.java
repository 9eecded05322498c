package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Contestproductgroups implements Serializable {

	private static final long serialVersionUID = 1L;

	private int groupid;
	private String name;

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
