package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appversion;
	private String appdownloadurl;
	private String htmlurl;
	private String description;

	public String getAppversion() {
		return appversion;
	}

	public String getAppdownloadurl() {
		return appdownloadurl;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public String getDescription() {
		return description;
	}
}
