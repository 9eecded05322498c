package com.bridefen.android.models;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻频道；key 存在数据库的 FEE 列中
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String type;
	private String parentCode;
	private int key;
	private String cover;
	private String url;
	private NewsList newslist;
	private List<Channel> childchannels;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public NewsList getNewslist() {
		return newslist;
	}

	public void setNewslist(NewsList newslist) {
		this.newslist = newslist;
	}

	public List<Channel> getChildchannels() {
		return childchannels;
	}

	public void setChildchannels(List<Channel> childchannels) {
		this.childchannels = childchannels;
	}
}
