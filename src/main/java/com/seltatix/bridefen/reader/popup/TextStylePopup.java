/*
 * Bottom sheet for styling a text view. After inflation, the constructor hands the same view to
 * three editors in the layout, for colour, alignment and size, each receiving it through
 * setTextView. The popup itself keeps no state.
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
import com.seltatix.bridefen.reader.popup.tvstyle.TvStyleAlignView;
import com.seltatix.bridefen.reader.popup.tvstyle.TvStyleColorView;
import com.seltatix.bridefen.reader.popup.tvstyle.TvStyleSizeView;

public class TextStylePopup extends PopupWindow {

	public TextStylePopup(Context context, View textView, int height) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_from_bottom_top);
		// Semi-transparent black behind the content, unlike the clear background of the small
		// menus.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		@SuppressLint("InflateParams")
		LinearLayout popupLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_bottom_text_style, null);

		setContentView(popupLayout);

		// Binding needs popupLayout already inflated. Each lookup casts to a specific editor
		// class, so the layout must contain those IDs with those types, or the call fails.
		bindStyleViews(context, popupLayout, textView);
	}

	private void bindStyleViews(Context context, LinearLayout popupLayout, View textView) {
		TvStyleColorView colorView = (TvStyleColorView) popupLayout.findViewById(R.id.zz_textview_style_color);
		colorView.setTextView(textView);

		TvStyleAlignView alignView = (TvStyleAlignView) popupLayout.findViewById(R.id.zz_textview_style_align);
		alignView.setTextView(textView);

		TvStyleSizeView sizeView = (TvStyleSizeView) popupLayout.findViewById(R.id.zz_textview_style_size);
		sizeView.setTextView(textView);
	}
}
