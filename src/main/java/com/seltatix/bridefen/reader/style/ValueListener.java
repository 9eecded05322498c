package com.seltatix.bridefen.reader.style;

/**
 * A music category page: set its category, clear the checked music, or check a music by id.
 */
public interface ValueListener {
	
	public void setCategoryId(String categoryId);
	
	public void clearChecked();
	
	public void setCheckedMusicId(int musicId);
	
}
