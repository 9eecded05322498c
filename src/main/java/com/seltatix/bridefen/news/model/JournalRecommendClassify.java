package com.seltatix.bridefen.news.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JournalRecommendClassify implements Serializable {

	private static final long serialVersionUID = 1L;

	private int categoryid;
	private String name;
	private int style;
	private ArrayList<Product> productlist;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public ArrayList<Product> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<Product> productlist) {
		this.productlist = productlist;
	}
}
