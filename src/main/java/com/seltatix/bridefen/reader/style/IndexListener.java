package com.seltatix.bridefen.reader.style;

/**
 * Told which photo category a page shows.
 */
public interface IndexListener {
	
	public void setCategory(int categoryId);
	
}
