package com.seltatix.bridefen.reader.style;

import android.view.View;

/**
 * Popup callbacks, each given the view involved; photo actions also carry page and width.
 */
public interface PopupListener {

	public void OnPopupStyleBtnMenu(View view);
	
	public void OnPopupStyleMenu(View view);

	public void OnPopupAnimMenu(View view);
	
	public void OnReplacePhoto(View view);
	
	public void onPhotoAction(View view,String selPhoto, int pageIndex,int photoWidth);
}
