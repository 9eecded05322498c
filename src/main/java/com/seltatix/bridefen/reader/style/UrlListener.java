/*
 * Receives the new URL string each time it changes.
 */
package com.seltatix.bridefen.reader.style;

public interface UrlListener {
	
	public void onUrlChanged(String url);
	
}
