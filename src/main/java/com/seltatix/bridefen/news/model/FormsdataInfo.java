package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class FormsdataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
