package com.seltatix.bridefen.news.model;

/**
 * product statistics data.
 * 
 *
 */
public class StatisticData {
	/**
	 * Page view count.
	 */
	private int pageviewcount;
	/**
	 * Share to third party application count.
	 */
	private int sharedcount;
	/**
	 * The product include form data or not.
	 */
	private boolean includeform;
	
	/**
	 * The int and boolean fields default to 0 and false, so an unset response reads as no views,
	 * no shares and no form.
	 */
	public int getPageviewcount() {
		return pageviewcount;
	}
	public void setPageviewcount(int pageviewcount) {
		this.pageviewcount = pageviewcount;
	}
	public int getSharedcount() {
		return sharedcount;
	}
	public void setSharedcount(int sharedcount) {
		this.sharedcount = sharedcount;
	}
	public boolean isIncludeform() {
		return includeform;
	}
	public void setIncludeform(boolean includeform) {
		this.includeform = includeform;
	}
	
}
