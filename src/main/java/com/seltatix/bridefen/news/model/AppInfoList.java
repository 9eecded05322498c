package com.seltatix.bridefen.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, so it is never null unless setPackagelist is given null.
 */
public class AppInfoList {
	/**
	 * install package information list.
	 */
	private List<AppInfo> packagelist = new ArrayList<>();
	
	/**
	 * get install package information list.
	 * 
	 * @return a list of installed package information.
	 */
	public List<AppInfo> getPackagelist() {
		// Returns the live list, not a copy.
		return packagelist;
	}

	/**
	 * set the list of installed package information.
	 * 
	 * @param packagelist 
	 * 			a list of installed package information.
	 * 
	 */
	public void setPackagelist(List<AppInfo> packagelist) {
		this.packagelist = packagelist;
	}
}
