package com.seltatix.bridefen.reader.style;

/**
 * The add menu's rows: add a text, pick an image to insert, or add a button.
 */
public interface MenuActions {
	
	public void addText();
	
	public void pickImageToInsert();
	
	public void addButton();
	
}
