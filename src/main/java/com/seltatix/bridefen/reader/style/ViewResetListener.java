/*
 * Resets a view, shows or hides its border, and sets its background colour and animation.
 */
package com.seltatix.bridefen.reader.style;

public interface ViewResetListener {
	
	public void resetView();
	
	public void setViewBorder(boolean isShow);
	
	public void setCtmColorBg(String color);
	
	public void setCtmAnim(String anim);
}
