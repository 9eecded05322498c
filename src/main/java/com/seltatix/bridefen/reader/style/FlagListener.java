/*
 * Receives a single boolean flag each time it changes.
 */
package com.seltatix.bridefen.reader.style;

public interface FlagListener {
	
	public void onFlagChanged(boolean flag);
	
}
