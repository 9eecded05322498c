package com.seltatix.bridefen.reader.style;

/**
 * Callbacks for the show, hide, enter and exit transitions of a view.
 */
public interface ShowHideListener {
	
	public void onShow();
	
	public void onHide();
	
	public void onEnter();
	
	public void onExit();
	
}
