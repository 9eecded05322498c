/*
 * Opens an AddViewPopup as a drop-down from the stored anchor whenever the base class calls
 * showPopup, and passes on the MenuActions listener; setAnchor must run first.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.view.View;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.popup.AddViewPopup;
import com.seltatix.bridefen.reader.style.MenuActions;
import com.seltatix.bridefen.util.DisplayHelper;

/**
 * 下拉菜单
 * 
 * 
 */
public class DropDownPageMenu extends PopupAnimator {

	private Context context;
	private View anchorView;
	private MenuActions actionListener;

	public DropDownPageMenu(ViewPagerManager<BaseDataModel> manager, int offset) {
		super(manager, offset);
	}

	public void setAnchor(Context context, View anchor, MenuActions listener) {

		this.context = context;
		this.anchorView = anchor;
		this.actionListener = listener;
	}

	@Override
	protected void showPopup(int popupHeight) {

		AddViewPopup addViewPopup = new AddViewPopup(context, anchorView,
				popupHeight);
		addViewPopup.setListener(actionListener);
		addViewPopup.setOnDismissListener(this);
		// The x offset moves the popup left by three quarters of the screen width, less
		// dpToPxRounded(12). The division runs first in integers, so a width of 1081 gives 1081 /
		// 4 = 270, and 270 times 3 = 810.
		addViewPopup.showAsDropDown(anchorView,
				DisplayHelper.dpToPxRounded(context, 12) - DisplayHelper.getInstance(context).getScreenWidth() / 4 * 3,
				-DisplayHelper.dpToPxRounded(context, 138));

	}
}
