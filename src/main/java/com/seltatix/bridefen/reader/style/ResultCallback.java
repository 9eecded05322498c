package com.seltatix.bridefen.reader.style;

/**
 * Told which template category a page shows, with the action the template list was opened for.
 */
public interface ResultCallback {
	
	public void onCategorySelected(int categoryId,String action);
	
}
