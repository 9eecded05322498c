package com.bridefen.android.reader.view;

import android.content.Context;

import com.bridefen.android.reader.layout.HidePageListener;

/**
 * The layout of one page screen. Items are placed with
 * android.widget.AbsoluteLayout.LayoutParams. A layout that shows a hidden page carries the
 * listener that closes it.
 */
@SuppressWarnings("deprecation")
public class AbsoluteLayout extends android.widget.AbsoluteLayout {

	private HidePageListener hidePageCallBack;

	public AbsoluteLayout(Context context) {
		super(context);
	}

	public HidePageListener getHidePageCallBack() {
		return hidePageCallBack;
	}

	public void setHidePageCallBack(HidePageListener hidePageCallBack) {
		this.hidePageCallBack = hidePageCallBack;
	}
}
