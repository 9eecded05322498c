/*
 * Adds setting the button's URL to the custom text callbacks.
 */
package com.seltatix.bridefen.reader.style;

public interface CtmButtonListener extends CtmTextListener{
	
	public void setCtmBtnUrl(String url);
	
}
