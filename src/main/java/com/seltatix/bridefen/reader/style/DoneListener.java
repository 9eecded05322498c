package com.seltatix.bridefen.reader.style;

/**
 * A single no-argument callback that signals an operation is done.
 */
public interface DoneListener {
	
	public void onDone();
	
}
