package com.seltatix.bridefen.reader.style;

/**
 * A single no-argument callback fired when something is triggered.
 */
public interface TriggerListener {
	
	public void onTrigger();
	
}
