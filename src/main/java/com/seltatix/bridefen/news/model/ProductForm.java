/*
 * Pairs a creation time string with a list of FormsdataInfo entries; both stay null until their
 * setters run, and the list is stored by reference.
 */
package com.seltatix.bridefen.news.model;

import java.util.ArrayList;

public class ProductForm {
	private String createtime;
	private ArrayList<FormsdataInfo> pairlist;
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public ArrayList<FormsdataInfo> getPairlist() {
		return pairlist;
	}
	public void setPairlist(ArrayList<FormsdataInfo> pairlist) {
		this.pairlist = pairlist;
	}
}
