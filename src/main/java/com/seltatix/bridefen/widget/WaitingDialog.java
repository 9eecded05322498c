/*
 * A small centered waiting dialog with an optional message. It fades the owning activity's window
 * to alpha 0.5 when built and puts it back to 1.0 on dismiss, while its own window stays fully
 * opaque and adds no dim. Touches outside never cancel it, and setBackKeyEnabled(false) makes it
 * ignore the back key.
 */
package com.seltatix.bridefen.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

public class WaitingDialog extends Dialog {
	private Window window;
	private LayoutInflater inflater;
	private boolean backKeyEnabled = true;

	@SuppressLint("InflateParams") public WaitingDialog(Context context, String txt) {
		super(context, R.style.style_dialog_waiting_bar);

		// The cast requires an Activity context; any other Context throws ClassCastException here.
		window = ((Activity)context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The fade starts when the dialog is built, not when it is shown, and only the dismiss
		// listener below undoes it.
		lp.alpha = 0.5f;
		window.setAttributes(lp);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.dialog_waiting, null);
		setContentView(mView);
		
		if (StringUtils.isBlank(txt)) {
			TextView textView = ((TextView) mView.findViewById(R.id.style_dialog_waiting_text));
			textView.setVisibility(View.GONE);
		} else {
			TextView textView = ((TextView) mView.findViewById(R.id.style_dialog_waiting_text));
			textView.setVisibility(View.VISIBLE);
			textView.setText(txt);
		}
		
		// set Attributes
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = DisplayHelper.dpToPx(getContext(), 90f);
		params.width = DisplayHelper.dpToPx(getContext(), 90f);
		params.gravity = Gravity.CENTER;
		// The dialog adds no dim of its own; the darkening comes from the activity alpha set
		// above.
		params.dimAmount = 0f;
		params.alpha = 1f;
		getWindow().setAttributes(params);

		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key so the dialog stays open; false leaves
				// default handling, which cancels it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!backKeyEnabled) {
						return true;
					}
				}
				return false;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
			}
		});
	}
	
	public WaitingDialog setBackKeyEnabled(boolean backKeyEnabled) {
		this.backKeyEnabled = backKeyEnabled;
		return this;
	}

}
