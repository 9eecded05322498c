package com.seltatix.bridefen.reader.style;

/**
 * Sets or clears a string value, and separately sets an index.
 */
public interface ValueListener {
	
	public void setValue(String value);
	
	public void clearValue();
	
	public void setIndex(int index);
	
}
