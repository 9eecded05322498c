package com.seltatix.bridefen.reader.style;

/**
 * The image menu's buttons: replace, crop, animation and delete.
 */
public interface ShowHideListener {
	
	public void onReplaceClick();
	
	public void onCropClick();
	
	public void onAnimClick();
	
	public void onDeleteClick();
	
}
