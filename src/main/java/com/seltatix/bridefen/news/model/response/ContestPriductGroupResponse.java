/*
 * Adds to BaseResponse one ArrayList of Contestproductgroups under grouplist; it stays null until
 * setGrouplist stores the caller's list.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Contestproductgroups;

import java.util.ArrayList;

public class ContestPriductGroupResponse extends BaseResponse {
	
	private ArrayList<Contestproductgroups> grouplist;

	public ArrayList<Contestproductgroups> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(ArrayList<Contestproductgroups> grouplist) {
		this.grouplist = grouplist;
	}
	
	

}
