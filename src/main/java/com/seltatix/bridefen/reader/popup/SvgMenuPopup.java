/*
 * One-button floating menu for an SVG element, whose replace action goes to the DoneListener. It
 * is shown without focus and closes when touched outside. The helpers below give its pixel size
 * and the offsets that centre it above an anchor view.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.DoneListener;
import com.seltatix.bridefen.util.DisplayHelper;

public class SvgMenuPopup extends PopupWindow implements View.OnClickListener {
	private TextView changeButton;
	private View contentView;
	private Context context;
	private DoneListener listener;

	public void setMenuView(View view) {
		// Swaps the stored reference only; what the window shows and changeButton are unchanged.
		contentView = view;
	}

	@SuppressLint("InflateParams")
	public SvgMenuPopup(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(DisplayHelper.dpToPx(context, 32));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_ctm_svg_menu, null);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0, 0, 0)));
		setContentView(contentView);
		setFocusable(false);
		setOutsideTouchable(true);
		bindViews();
	}

	private void bindViews() {
		changeButton = (TextView) contentView.findViewById(R.id.popup_ctm_svg_menu_change);
		changeButton.setOnClickListener(this);
	}

	public int getMenuWidth() {
		// WRAP_CONTENT gives no width before layout, so the width is estimated as label width plus
		// 30dp of padding.
		return (int) (changeButton.getPaint().measureText(changeButton.getText().toString()) + DisplayHelper.dpToPx(context, 30));
	}

	public int getMenuHeight() {
		return DisplayHelper.dpToPx(context, 32);
	}

	public int getCenteredX(int anchorWidth) {
		// Half the anchor width minus half the menu width. For example, anchor 240 and menu 174
		// give 120 - 87 = 33.
		return anchorWidth / 2 - getMenuWidth() / 2;

	}

	public int getAboveY(int anchorHeight) {
		// Negative, so the menu sits over the anchor with a 10dp gap, using the same 32dp height
		// the constructor sets.
		return -anchorHeight - getMenuHeight() - DisplayHelper.dpToPx(context, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_ctm_svg_menu_change:
			if (listener != null) {
				listener.onReplaceClick();
			}
			break;

		default:
			break;
		}
	}

	public void setListener(DoneListener listener) {
		this.listener = listener;
	}
}
