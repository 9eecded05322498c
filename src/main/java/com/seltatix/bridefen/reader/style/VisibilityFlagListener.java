package com.seltatix.bridefen.reader.style;

/**
 * Switches swiping between pages on or off.
 */
public interface VisibilityFlagListener {
	
	public void setSwipeEnabled(boolean enabled);
	
}
