package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class PersonOpusShowCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int personshowcategoryid;
	private String name;

	public int getPersonshowcategoryid() {
		return personshowcategoryid;
	}

	public String getName() {
		return name;
	}
}
