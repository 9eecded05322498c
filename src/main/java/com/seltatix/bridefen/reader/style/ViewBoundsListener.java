package com.seltatix.bridefen.reader.style;

/**
 * Adds replacing the picture and setting its crop area to view reset callbacks.
 */
public interface ViewBoundsListener extends ViewResetListener{
	
	public void setCropRect(int left, int top, int right, int bottom);
	
	public void replaceImage(String url, String savedPath);
	
}
