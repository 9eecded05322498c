package com.seltatix.bridefen.reader.style;

/**
 * The GIF menu's one button: replace.
 */
public interface TriggerListener {
	
	public void onReplaceClick();
	
}
