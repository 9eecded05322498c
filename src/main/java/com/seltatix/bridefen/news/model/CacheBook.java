package com.seltatix.bridefen.news.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "cache_book")
public class CacheBook {

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkgid")
	private int pkgId;
	@Column(name = "key")
	private String key;
	@Column(name = "type")
	private int type;
	@Column(name = "resourceurlprefix")
	private String resourceurlprefix;
	@Column(name = "name")
	private String name;
	@Column(name = "author")
	private String author;
	@Column(name = "cover")
	private String cover;
	@Column(name = "desc")
	private String desc;

	public int getPkgId() {
		return pkgId;
	}

	public void setPkgId(int pkgId) {
		this.pkgId = pkgId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getResourceurlprefix() {
		return resourceurlprefix;
	}

	public void setResourceurlprefix(String resourceurlprefix) {
		this.resourceurlprefix = resourceurlprefix;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
