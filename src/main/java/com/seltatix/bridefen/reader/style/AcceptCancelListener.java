package com.seltatix.bridefen.reader.style;

/**
 * The text menu's buttons: edit text, style, animation and delete.
 */
public interface AcceptCancelListener {
	
	public void onEditTextClick();
	
	public void onStyleClick();
	
	public void onAnimClick();
	
	public void onDeleteClick();
	
}
