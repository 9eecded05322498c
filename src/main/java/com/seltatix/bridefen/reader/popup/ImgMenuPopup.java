/*
 * Floating four-action menu for an image offering replace, crop, animation and delete. Each action
 * is passed to the ShowHideListener set with setListener. The menu does not take focus, closes on
 * outside touches, and exposes width, height and offset helpers so a caller can centre it above an
 * anchor.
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
import com.seltatix.bridefen.reader.style.ShowHideListener;
import com.seltatix.bridefen.util.DisplayHelper;

public class ImgMenuPopup extends PopupWindow implements View.OnClickListener {
	private TextView changeButton;
	private View contentView;
	private Context context;
	private ShowHideListener listener;

	public void setMenuView(View view) {
		// Only this field changes; the constructor's content view and the bound buttons stay in
		// place.
		contentView = view;
	}

	@SuppressLint("InflateParams")
	public ImgMenuPopup(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(DisplayHelper.dpToPx(context, 32));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_ctm_img_menu, null);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0, 0, 0)));
		setContentView(contentView);
		setFocusable(false);
		setOutsideTouchable(true);
		bindViews();
	}

	private void bindViews() {
		changeButton = (TextView) contentView.findViewById(R.id.popup_ctm_img_menu_change);
		changeButton.setOnClickListener(this);
		// The other three buttons are looked up only to attach the shared click handler.
		// changeButton is kept in a field because getMenuWidth measures it.
		contentView.findViewById(R.id.popup_ctm_img_menu_cut).setOnClickListener(this);
		contentView.findViewById(R.id.popup_ctm_img_menu_anim).setOnClickListener(this);
		contentView.findViewById(R.id.popup_ctm_img_menu_delete).setOnClickListener(this);
	}

	public int getMenuWidth() {
		// Only the replace label is measured; its width is tripled and 81dp is added. For example,
		// a 60px label and 243px for 81dp give 180 + 243 = 423.
		return (int) (changeButton.getPaint().measureText(changeButton.getText().toString()) * 3 + DisplayHelper.dpToPx(context, 81));
	}

	public int getMenuHeight() {
		return DisplayHelper.dpToPx(context, 32);
	}

	public int getCenteredX(int anchorWidth) {
		// Centres the menu over the anchor, and goes negative when the menu is wider. For example,
		// anchor 300 and menu 423 give 150 - 211 = -61.
		return anchorWidth / 2 - getMenuWidth() / 2;

	}

	public int getAboveY(int anchorHeight) {
		return -anchorHeight - getMenuHeight() - DisplayHelper.dpToPx(context, 10);
	}

	@Override
	public void onClick(View v) {
		// Each is skipped when no listener is set.
		switch (v.getId()) {
		case R.id.popup_ctm_img_menu_change:
			if (listener != null) {
				listener.onReplaceClick();
			}
			break;
		case R.id.popup_ctm_img_menu_cut:
			if (listener != null) {
				listener.onCropClick();
			}
			break;
		case R.id.popup_ctm_img_menu_anim:
			if (listener != null) {
				listener.onAnimClick();
			}
			break;
		case R.id.popup_ctm_img_menu_delete:
			if (listener != null) {
				listener.onDeleteClick();
			}
			break;
		default:
			break;
		}
	}

	public void setListener(ShowHideListener listener) {
		this.listener = listener;
	}
}
