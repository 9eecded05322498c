/*
 * Shows a black panel of ten radio buttons, each tied to a fixed text size, and sends the chosen
 * size to a target view. Construction inflates the layout and registers this view as the click
 * listener of every button. The target is set separately through setTextView. A click looks up the
 * size for the tapped button and passes it to the target only if the target implements
 * CtmTextListener. It then recolours all ten buttons so that only the tapped one uses
 * title_black_text and the rest are white.
 */
package com.seltatix.bridefen.reader.popup.tvstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.CtmTextListener;

/**
 * Acts as its own click listener, so onClick receives clicks from all ten buttons and tells them
 * apart by view id.
 */
public class TvStyleSizeView extends LinearLayout implements View.OnClickListener {

	/**
	 * Held in size order: button 1 maps to the smallest size (26) and button 10 to the largest
	 * (72). The highlight code in onClick depends on this order.
	 */
	private RadioButton textSizeButton1, textSizeButton2, textSizeButton3,
			textSizeButton4, textSizeButton5, textSizeButton6, textSizeButton7,
			textSizeButton8, textSizeButton9, textSizeButton10;

	/**
	 * Stays null until setTextView is called; clicks made before then still recolour the buttons
	 * but change no text size.
	 */
	private View targetView;

	/**
	 * Both constructors go through initView, so a view inflated from XML and one built in code end
	 * up with the same children and listeners.
	 */
	public TvStyleSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TvStyleSizeView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The background is set before inflating, and setViews must come after the inflate.
	 * findViewById only searches the children just attached to this layout, so calling it earlier
	 * would return null and fail on setOnClickListener.
	 */
	public void initView(Context context) {
		this.setBackgroundColor(Color.BLACK);
		LayoutInflater.from(context).inflate(R.layout.textview_size_view, this);
		setViews(context);
	}

	/**
	 * Each cast assumes the layout's textsize ids are RadioButtons; any other widget type there
	 * throws ClassCastException during construction.
	 */
	private void setViews(Context context) {
		textSizeButton1 = (RadioButton) findViewById(R.id.textsize1);
		textSizeButton2 = (RadioButton) findViewById(R.id.textsize2);
		textSizeButton3 = (RadioButton) findViewById(R.id.textsize3);
		textSizeButton4 = (RadioButton) findViewById(R.id.textsize4);
		textSizeButton5 = (RadioButton) findViewById(R.id.textsize5);
		textSizeButton6 = (RadioButton) findViewById(R.id.textsize6);
		textSizeButton7 = (RadioButton) findViewById(R.id.textsize7);
		textSizeButton8 = (RadioButton) findViewById(R.id.textsize8);
		textSizeButton9 = (RadioButton) findViewById(R.id.textsize9);
		textSizeButton10 = (RadioButton) findViewById(R.id.textsize10);
		textSizeButton1.setOnClickListener(this);
		textSizeButton2.setOnClickListener(this);
		textSizeButton3.setOnClickListener(this);
		textSizeButton4.setOnClickListener(this);
		textSizeButton5.setOnClickListener(this);
		textSizeButton6.setOnClickListener(this);
		textSizeButton7.setOnClickListener(this);
		textSizeButton8.setOnClickListener(this);
		textSizeButton9.setOnClickListener(this);
		textSizeButton10.setOnClickListener(this);
	}

	/** 设置Textview */
	public void setTextView(View textview) {
		// Only stores the reference and pushes no size, so the target keeps its current size until
		// the next button click; passing null stops further size updates.
		targetView = textview;
	}

	/**
	 * Maps button ids to sizes 26, 28, 30, 32, 36, 40, 48, 56, 60 and 72, in steps of 2 up to 32
	 * and larger steps after that. For example, tapping textsize5 calls setCtmTextSize(36), sets
	 * button 5 to title_black_text and sets buttons 1 to 4 and 6 to 10 to white.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.textsize1:
			// The instanceof test lets any View be stored as the target while only CtmTextListener
			// implementers receive the size; any other target is skipped without an error.
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(26);
			}
			// Every case writes a colour to all ten buttons rather than only the old and new
			// selection, so no record of the previous choice is needed.
			textSizeButton1.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize2:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(28);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize3:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(30);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize4:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(32);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		// From this button on, the gaps between sizes widen: 36, 40, 48, 56, 60, 72.
		case R.id.textsize5:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(36);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize6:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(40);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize7:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(48);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize8:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(56);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize9:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(60);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(
					R.color.title_black_text));
			textSizeButton10
					.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.textsize10:
			if (targetView != null && targetView instanceof CtmTextListener) {
				((CtmTextListener) targetView).setCtmTextSize(72);
			}
			textSizeButton1.setTextColor(getResources().getColor(R.color.white));
			textSizeButton2.setTextColor(getResources().getColor(R.color.white));
			textSizeButton3.setTextColor(getResources().getColor(R.color.white));
			textSizeButton4.setTextColor(getResources().getColor(R.color.white));
			textSizeButton5.setTextColor(getResources().getColor(R.color.white));
			textSizeButton6.setTextColor(getResources().getColor(R.color.white));
			textSizeButton7.setTextColor(getResources().getColor(R.color.white));
			textSizeButton8.setTextColor(getResources().getColor(R.color.white));
			textSizeButton9.setTextColor(getResources().getColor(R.color.white));
			textSizeButton10.setTextColor(getResources().getColor(
					R.color.title_black_text));
			break;
		// Clicks from any view other than the ten size buttons fall through here and change
		// nothing.
		default:
			break;
		}
	}

}
