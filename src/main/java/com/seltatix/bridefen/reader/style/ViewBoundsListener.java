package com.seltatix.bridefen.reader.style;

/**
 * Adds position, size and key/text pairs to view reset callbacks.
 */
public interface ViewBoundsListener extends ViewResetListener{
	
	public void setBounds(int px, int py, int width, int height);
	
	public void setPairText(String key, String text);
	
}
