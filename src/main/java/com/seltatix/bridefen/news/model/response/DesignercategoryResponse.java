/*
 * Adds to BaseResponse an ArrayList of Designercategorys entries; the getter returns the stored
 * list itself, so changes made through it alter this response.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Designercategorys;

import java.util.ArrayList;

public class DesignercategoryResponse extends BaseResponse{
	private ArrayList<Designercategorys> designercategorylist;

	public ArrayList<Designercategorys> getDesignercategorylist() {
		return designercategorylist;
	}

	public void setDesignercategorylist(
			ArrayList<Designercategorys> designercategorylist) {
		this.designercategorylist = designercategorylist;
	}

}
