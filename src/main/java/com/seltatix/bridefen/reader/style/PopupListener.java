package com.seltatix.bridefen.reader.style;

import android.view.View;

/**
 * Popup callbacks, each given the view involved; cropping also carries the picture's path and
 * the view's size.
 */
public interface PopupListener {

	public void OnPopupStyleBtnMenu(View view);
	
	public void OnPopupStyleMenu(View view);

	public void OnPopupAnimMenu(View view);
	
	public void OnReplacePhoto(View view);
	
	public void onCropPhoto(View view,String path, int width,int height);
}
