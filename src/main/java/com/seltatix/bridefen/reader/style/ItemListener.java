package com.seltatix.bridefen.reader.style;

import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;

/**
 * Element callbacks to the page: an element changed, hide all borders, delete an element, and
 * hide every border but one.
 */
public interface ItemListener<T extends BaseDataModel> {
	
	public void onElementChanged(T data);
	
	public void hideAllBorders();
	
	public void deleteElement(View view, T data);
	
	public void onCtmResetFocus(View view);
	
}
