package com.bridefen.android.reader.layout;

/**
 * Closes the hidden page whose layout carries this listener.
 */
public interface HidePageListener {
	void onHidePage();
}
