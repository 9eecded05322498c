/*
 * A compact four-button text menu (string, style, url, delete) that forwards each tap to a
 * TextButtonMenuListener. It does not take focus, so the window underneath keeps its input, and it
 * is outside-touchable. measureWidth, centerX and offsetY supply the size and the offsets a caller
 * needs to place the menu centred above an anchor view.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.DisplayHelper;

public class TextButtonMenuPopup extends PopupWindow implements
		OnClickListener {
	public void setMenuView(View view) {
		this.view = view;
	}

	private View view;
	private TextView stringButton;

	@SuppressLint("InflateParams")
	public TextButtonMenuPopup(Context context) {
		this.context = context;
		setWidth(LayoutParams.WRAP_CONTENT);
		// Fixed 32 dp height, the same value computeHeight returns.
		setHeight(DisplayHelper.dpToPx(this.context, 32));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.zz_popup_ctm_textbtn_menu,
				null);
		setContentView(view);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setFocusable(false);
		setOutsideTouchable(true);
		bindViews();
	}

	private Context context;
	private TextButtonMenuListener listener;

	private void bindViews() {
		stringButton = (TextView) view
				.findViewById(R.id.popup_ctm_textbtn_menu_string);
		stringButton.setOnClickListener(this);
		view.findViewById(R.id.popup_ctm_textbtn_menu_style).setOnClickListener(this);
		view.findViewById(R.id.popup_ctm_textbtn_menu_url)
				.setOnClickListener(this);
		view.findViewById(R.id.popup_ctm_textbtn_menu_delete).setOnClickListener(this);
	}
	
	public int measureWidth(){
		// Estimates the menu width as four times the string button's label width plus 103 dp. For
		// example, a 40 px label with dpToPx(103) returning 206 gives 366 px.
		return (int) ((stringButton.getPaint().measureText(stringButton.getText().toString()) * 4) + DisplayHelper.dpToPx(context, 92+11));
	}
	
	public int computeHeight(){
		return DisplayHelper.dpToPx(context, 32);
	}
	
	/**
	 * For example, a 200 px anchor and a 366 px menu give 100 - 183 = -83.
	 */
	public int centerX(int anchorWidth) {
		// Left offset that centres the menu over an anchor of width anchorWidth. It is negative
		// when the menu is wider than the anchor.
		return anchorWidth / 2 - measureWidth() / 2;
	}

	public int offsetY(int height) {
		// The vertical offset lifts the menu above an anchor of the given height by the menu's 32
		// dp plus a 10 dp gap. For example, height 100 with dpToPx returning 64 and 20 gives -184.
		return -height - computeHeight() - DisplayHelper.dpToPx(context, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_ctm_textbtn_menu_string:
			if (listener != null) {
				listener.onStringClick();
			}
			break;
		case R.id.popup_ctm_textbtn_menu_style:
			if (listener != null) {
				listener.onStyleClick();
			}
			break;
		case R.id.popup_ctm_textbtn_menu_url:
			if (listener != null) {
				listener.onUrlClick();
			}
			break;
		case R.id.popup_ctm_textbtn_menu_delete:
			if (listener != null) {
				listener.onDeleteClick();
			}
			break;

		default:
			break;
		}
	}

	public void setListener(TextButtonMenuListener listener) {
		this.listener = listener;
	}

	public interface TextButtonMenuListener {
		void onStringClick();

		void onStyleClick();

		void onUrlClick();

		void onDeleteClick();
	}
}
