/*
 * Holds one image's file path and its selection flag, which starts false; the path stays null
 * until set.
 */
package com.seltatix.bridefen.reader.album;

public class Photo {
	
	private String path;
	private boolean selected;
	
	public Photo() {
		selected = false;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
