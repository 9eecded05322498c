package com.seltatix.bridefen.reader.style;

/**
 * Shows, hides or toggles a menu on demand from callers.
 */
public interface MenuActions {
	
	public void showMenu();
	
	public void hideMenu();
	
	public void toggleMenu();
	
}
