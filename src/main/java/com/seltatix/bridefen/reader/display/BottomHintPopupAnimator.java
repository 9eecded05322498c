/*
 * Shows a TextStylePopup at the bottom centre of the anchor's window while the inherited
 * PopupAnimator shrinks the pager. setup must be called before show, because showPopup reads the
 * context and anchor it stores.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.TextStylePopup;

public class BottomHintPopupAnimator extends PopupAnimator {
	
	private Context context;
	private View anchorView;

	public BottomHintPopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		super(viewPager, offset);
	}

	public void setup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	protected void showPopup(int popupHeight) {
        TextStylePopup popup = new TextStylePopup(context, anchorView, popupHeight);
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Registering this as the dismiss listener runs the base onDismiss, which animates the
		// pager back to full size.
		popup.setOnDismissListener(this);
	}

}
