package com.seltatix.bridefen.reader.style;

/**
 * Receives the start index when an index is selected.
 */
public interface IndexListener {
	
	public void onIndexSelected(int start);
	
}
