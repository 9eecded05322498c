package com.seltatix.bridefen.reader.style;

/**
 * Sets a title or loading state, or clears the view state.
 */
public interface ViewStateListener {
	
	public void setTitle(String title);
	
	public void setLoading(boolean isLoading);
	
	public void clear();
	
}
