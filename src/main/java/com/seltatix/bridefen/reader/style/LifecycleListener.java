package com.seltatix.bridefen.reader.style;

/**
 * Actions of the product settings panels: music library, cover, edit, delete and copy.
 */
public interface LifecycleListener {
	
	public void onIntentToMusicLibrary();
	
	public void onIntentToReplaceCover();
	
	public void onEditProduct();
	
	public void onDeleteProduct();
	
	public void onCopyProduct();
	
}
