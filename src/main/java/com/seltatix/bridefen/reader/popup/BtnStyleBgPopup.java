/*
 * Bottom sheet that lets the user set the background colour of a button view. The constructor
 * sizes the window to full width and the given height, inflates the layout, and then hands the
 * passed view to the colour editor inside it.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.popup.tvstyle.BtnStyleBgColorView;

public class BtnStyleBgPopup extends PopupWindow {

	public BtnStyleBgPopup(Context context, View textview, int height) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_from_bottom_top);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		@SuppressLint("InflateParams")
		LinearLayout popupLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_bottom_ctmbtn_stytle, null);

		setContentView(popupLayout);

		// Must run after inflation, since the editor is looked up in popupLayout. The popup itself
		// keeps no reference to the view.
		bindBgColorView(context, popupLayout, textview);
	}

	private void bindBgColorView(Context context, LinearLayout popupLayout, View btnview) {
		BtnStyleBgColorView btnBgView = (BtnStyleBgColorView) popupLayout.findViewById(R.id.zz_btnview_style_bgcolor);
		btnBgView.setTextView(btnview);
	}
}
