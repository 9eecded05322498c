/*
 * Opens a ColorPickerPopup at the bottom centre while the base class shrinks the pager. setup
 * supplies the context, anchor and view-state listener that showPopup reads.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.ColorPickerPopup;
import com.seltatix.bridefen.reader.style.ViewStateListener;

public class BottomPopupAnimator extends PopupAnimator {
	
	private Context context;
	private View anchorView;
	private ViewStateListener listener;

	public BottomPopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		super(viewPager, offset);
	}

	public void setup(Context context, View anchorView, ViewStateListener listener) {
		this.context = context;
		this.anchorView = anchorView;
		this.listener = listener;
	}

	@Override
	protected void showPopup(int popupHeight) {
		ColorPickerPopup popup = new ColorPickerPopup(context, popupHeight);
		// Both listeners are attached before showAtLocation, so they are in place as soon as the
		// popup appears. Dismissal restores the pager through the base onDismiss.
		popup.setOnDismissListener(this);
		popup.setListener(listener);
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
