package com.seltatix.bridefen.reader.style;

/**
 * The page background menus: set the colour, pick an image, or show the colour menu, first
 * removing the background image if asked.
 */
public interface ViewStateListener {
	
	public void setBgColor(String color);
	
	public void showBgColorMenu(boolean removeBgImage);
	
	public void pickBgImage();
	
}
