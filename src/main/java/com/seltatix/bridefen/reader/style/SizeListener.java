package com.seltatix.bridefen.reader.style;

/**
 * Receives the new width and height after a size change.
 */
public interface SizeListener {
	
	public void onSizeChanged(int width, int height);
	
}
