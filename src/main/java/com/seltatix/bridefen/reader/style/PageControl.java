package com.seltatix.bridefen.reader.style;

/**
 * The page background: adds asking for and clearing its image to the element callbacks.
 */
public interface PageControl extends ViewBoundsListener{
	
	public void clearBgImage();
	
	public boolean hasBgImage();
	
}
