package com.seltatix.bridefen.reader.style;

import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;

/**
 * Item bind, release, click and focus-reset callbacks, typed by data model.
 */
public interface ItemListener<T extends BaseDataModel> {
	
	public void onItemBind(T data);
	
	public void onItemRelease();
	
	public void onItemClick(View view, T data);
	
	public void onCtmResetFocus(View view);
	
}
