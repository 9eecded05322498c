/*
 * Sets a custom text element's string, size, colour and alignment, plus the view reset calls.
 */
package com.seltatix.bridefen.reader.style;

public interface CtmTextListener extends ViewResetListener{
	
	public void setCtmTextString(String text);
	
	public void setCtmTextSize(int size);
	
	public void setCtmTextColor(String color);
	
	public void setCtmTextAlign(int align);
	
}
