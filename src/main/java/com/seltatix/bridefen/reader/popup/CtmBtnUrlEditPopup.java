/*
 * Full-screen editor for a button's link. It opens with the given text fully selected and the
 * keyboard requested, and on save passes the edited string to the target view. Clear empties the
 * field, and cancel and save both hide the keyboard and then dismiss. Only save writes anything
 * back.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.CtmButtonListener;

public class CtmBtnUrlEditPopup extends PopupWindow {

	private TextView clearButton;
	private TextView cancelButton;
	private TextView saveButton;
	private EditText editText;
	private Context context;
	private String text;
	/**
	 * Receives the result. It must implement CtmButtonListener, or the cast in the save handler
	 * throws ClassCastException.
	 */
	private View target;

	public CtmBtnUrlEditPopup(Context context, View target, String text) {
		super(context);
		this.context = context;
		this.text = text;
		this.target = target;
		// ALWAYS_VISIBLE asks for the keyboard as soon as the window gets focus, which
		// setFocusable(true) below allows.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_from_bottom_top);
		setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0, 0, 0)));
		setContentView(createView(context));
	}

	@SuppressLint("InflateParams")
	private View createView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout editLayout = (LinearLayout) layoutInflater.inflate(R.layout.zz_popup_textview_style_text, null);
		clearButton = (TextView) editLayout.findViewById(R.id.zz_text_style_clean);
		cancelButton = (TextView) editLayout.findViewById(R.id.zz_text_style_cancel);
		saveButton = (TextView) editLayout.findViewById(R.id.zz_text_style_save);
		editText = (EditText) editLayout.findViewById(R.id.zz_text_style_editer);
		editText.setText(text);
		// With everything selected, the first keystroke replaces the old link instead of appending
		// to it.
		Selection.selectAll(editText.getText());
		bindClickListeners();
		return editLayout;
	}

	private void bindClickListeners() {
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empties the field; nothing reaches the target until save is pressed.
				editText.setText("");
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				dismiss();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CtmButtonListener) target).setCtmBtnUrl(editText.getText().toString());
				// The keyboard is hidden before dismiss because the edit field's window token is
				// no longer available once the popup is detached.
				hideKeyboard();
				dismiss();
			}
		});
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
