/*
 * Shows a MenuPagePopup at the bottom centre while the base class shrinks the pager. The popup
 * receives the H5 data model, the pager's current page number and a scroll listener. setup must
 * supply all four values before show is called.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.popup.MenuPagePopup;
import com.seltatix.bridefen.reader.style.ScrollListener;

public class H5PopupAnimator extends PopupAnimator {
	
	private Context context;
	private View anchorView;
	private ScrollListener scrollListener;
	private H5DataModel<BaseDataModel> dataModel;

	public H5PopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		super(viewPager, offset);
	}

	public void setup(Context context, View anchorView, ScrollListener scrollListener, H5DataModel<BaseDataModel> dataModel) {
		this.context = context;
		this.anchorView = anchorView;
		this.dataModel = dataModel;
		this.scrollListener = scrollListener;
	}

	@Override
	protected void showPopup(int popupHeight) {
		// The page number is read when the popup opens, not at setup, so the menu reflects the
		// page showing at that moment.
		MenuPagePopup popup = new MenuPagePopup(context, popupHeight, dataModel, viewPager.getCurrentNum(), scrollListener);
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dismissal runs the base onDismiss, restoring the pager.
		popup.setOnDismissListener(this);
	}

}
