package com.seltatix.bridefen.reader.style;

/**
 * The SVG menu's one button: replace.
 */
public interface DoneListener {
	
	public void onReplaceClick();
	
}
