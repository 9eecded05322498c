package com.seltatix.bridefen.reader.style;

/**
 * Receives the current page position and the page count whenever the page changes.
 */
public interface SizeListener {
	
	public void onPageChanged(int position, int pageCount);
	
}
