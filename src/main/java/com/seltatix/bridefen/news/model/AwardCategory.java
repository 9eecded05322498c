package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class AwardCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int awardcategoryid;
	private String name;
	private String iconurl;

	public int getAwardcategoryid() {
		return awardcategoryid;
	}

	public String getName() {
		return name;
	}

	public String getIconurl() {
		return iconurl;
	}
}
