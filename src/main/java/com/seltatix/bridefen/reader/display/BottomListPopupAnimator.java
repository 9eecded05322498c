/*
 * Opens a TemplatePopup at the bottom centre while the base class shrinks the pager, and passes
 * template events to the listener. setup must run before show, since showPopup reads the context,
 * anchor and listener that setup stores.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.TemplatePopup;
import com.seltatix.bridefen.reader.style.TemplateListener;

public class BottomListPopupAnimator extends PopupAnimator {
	
	private Context context;
	private View anchorView;
	private TemplateListener listener;

	public BottomListPopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		super(viewPager, offset);
	}

	public void setup(Context context, View anchorView, TemplateListener listener) {
		this.context = context;
		this.anchorView = anchorView;
		this.listener = listener;
	}

	@Override
	protected void showPopup(int popupHeight) {
		TemplatePopup popup = new TemplatePopup(context, popupHeight, listener);
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dismissal hands control back to the base onDismiss, which restores the pager's scale and
		// offset.
		popup.setOnDismissListener(this);
	}

}
