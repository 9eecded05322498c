/*
 * Shows an AnimationPickerPopup at the bottom centre of the anchor's window whenever the base
 * PopupAnimator calls showPopup with a height. setAnchor must run first, because a new popup is
 * built from the stored context and anchor each time.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.AnimationPickerPopup;

/**
 * 底部菜单
 * 
 * 
 */
public class BottomPageMenu extends PopupAnimator {
	
	private Context context;
	private View anchorView;

	public BottomPageMenu(ViewPagerManager<BaseDataModel> manager, int offset) {
		super(manager, offset);
	}
	
	public void setAnchor(Context context, View anchor) {
		
		this.context = context;
		this.anchorView = anchor;
	}

	@Override
	protected void showPopup(int popupHeight) {
		
		AnimationPickerPopup pickerPopup = new AnimationPickerPopup(context,
				anchorView, popupHeight);
		pickerPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pickerPopup.setOnDismissListener(this);
	}

}
