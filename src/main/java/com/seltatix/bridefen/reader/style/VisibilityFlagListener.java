package com.seltatix.bridefen.reader.style;

/**
 * Receives whether the view is now shown after a visibility change.
 */
public interface VisibilityFlagListener {
	
	public void onVisibilityChanged(boolean isShown);
	
}
