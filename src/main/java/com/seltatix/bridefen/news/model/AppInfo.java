package com.seltatix.bridefen.news.model;

public class AppInfo {

	private String name;
	private String packagename;
	private String version;

	public void setName(String name) {
		this.name = name;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
