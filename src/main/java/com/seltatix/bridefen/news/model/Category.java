package com.seltatix.bridefen.news.model;

import java.io.Serializable;
import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "category")
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "categoryid")
	private int categoryid;
	@Column(name = "name")
	private String name;
	@Column(name = "iconurl")
	private String iconurl;
	@Column(name = "desc")
	private String desc;
	@Column(name = "adimageurl")
	private String adimageurl;
	@Column(name = "sort_location")
	private int sortLocation;
	private List<Category> categorylist;

	public int getCategoryid() {
		return categoryid;
	}

	public String getName() {
		return name;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getDesc() {
		return desc;
	}

	public String getAdimageurl() {
		return adimageurl;
	}

	public void setSortLocation(int sortLocation) {
		this.sortLocation = sortLocation;
	}

	public List<Category> getCategorylist() {
		return categorylist;
	}
}
