package com.seltatix.bridefen.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

/**
 * 确认对话框。创建即显示（调用方都不再调用show），之后设置的文字与监听立即生效。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private TextView confirmButton;
	private TextView cancelButton;
	private ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zz_dialog_confirm);
		messageText = (TextView) findViewById(R.id.zz_dialog_confirm_message);
		confirmButton = (TextView) findViewById(R.id.zz_dialog_confirm_ok);
		cancelButton = (TextView) findViewById(R.id.zz_dialog_confirm_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		show();
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v == confirmButton) {
			listener.onConfirm();
		} else if (v == cancelButton) {
			listener.onCancel();
		}
	}

	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}
}
