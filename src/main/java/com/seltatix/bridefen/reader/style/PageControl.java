package com.seltatix.bridefen.reader.style;

/**
 * Adds page reload and readiness checks to bounds and reset callbacks.
 */
public interface PageControl extends ViewBoundsListener{
	
	public void reloadPage();
	
	public boolean isPageReady();
	
}
