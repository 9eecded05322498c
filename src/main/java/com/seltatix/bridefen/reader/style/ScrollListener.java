package com.seltatix.bridefen.reader.style;

/**
 * The page menu's actions: remove a page, go to a page (from -1 on a tap, or from a page
 * dragged to a new place), and add a page.
 */
public interface ScrollListener {
	
	public void removePage(int position);
	
	public void onAddPageClick();
	
	public void gotoPage(int from, int to);
	
}
