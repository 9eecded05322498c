/*
 * Opens a ChangeImageBgPopup as a drop-down from the anchor. Its width matches the shrunken pager,
 * and the height the base class passes in is ignored. setup provides the context, anchor and
 * view-state listener before show is called.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.ChangeImageBgPopup;
import com.seltatix.bridefen.reader.style.ViewStateListener;
import com.seltatix.bridefen.util.DisplayHelper;

public class DropDownPopupAnimator extends PopupAnimator {
	
	private Context context;
	private View anchorView;
	private ViewStateListener listener;

	public DropDownPopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		super(viewPager, offset);
	}

	public void setup(Context context, View anchorView, ViewStateListener listener) {
		this.context = context;
		this.anchorView = anchorView;
		this.listener = listener;
	}

	@Override
	protected void showPopup(int popupHeight) {
		// getScaledWidth is usableWidth times the pager scale, so the popup is as wide as the
		// shrunk pages.
		int popupWidth = (int) this.getScaledWidth();
		
		ChangeImageBgPopup popup = new ChangeImageBgPopup(context, anchorView, popupWidth);
		popup.setListener(listener);
		popup.setOnDismissListener(this);
		
		DisplayHelper dh = DisplayHelper.getInstance(context);
		// With integer division this is about minus half the popup width. For example, screen 1080
		// and popup 1000 give 80/2 - 540 = -500. The y offset of -140 dp lifts the popup above the
		// drop-down position.
		int offsetX = (dh.getScreenWidth()-popupWidth)/2 - dh.getScreenWidth()/2;
		popup.showAsDropDown(anchorView, offsetX, -DisplayHelper.dpToPxRounded(context, 140f));
	}

}
