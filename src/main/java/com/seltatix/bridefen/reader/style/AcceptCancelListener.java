package com.seltatix.bridefen.reader.style;

/**
 * Callbacks for the accept, cancel, skip and retry choices a user makes.
 */
public interface AcceptCancelListener {
	
	public void onAccept();
	
	public void onCancel();
	
	public void onSkip();
	
	public void onRetry();
	
}
