package com.seltatix.bridefen.reader.style;

/**
 * Reports horizontal scroll position, the end of a scroll, and scrolling by offset within max.
 */
public interface ScrollListener {
	
	public void onScrollChanged(int scrollX);
	
	public void onScrollEnd();
	
	public void onScrollBy(int max, int offset);
	
}
