/*
 * Receives a back-key event, which carries no arguments.
 */
package com.seltatix.bridefen.reader.style;

public interface KeyBackListener {
	
	public void onKeyBack();
	
}
