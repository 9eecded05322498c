package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Source implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sourcename;

	public String getSourcename() {
		return sourcename;
	}
}
