/*
 * First step of password recovery. The user enters a phone number and requests an SMS code, then
 * types the code, which is compared locally with the code returned by the send request. A
 * successful send disables the send button for a 60-second countdown. A matching code opens
 * ResetPswdActivity with request code 888. When that screen returns result 888, this one sets
 * result 666 and finishes. onDestroy cancels the timer.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.VerifycodeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.UserVerifycodeExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * 找回密码
 * 
 */
public class FindPswdActivity extends CommonActivity {

	private TitleBar titleBar;
	private EditText phoneEdit;                                     // 手机号
	private Button sendCodeButton;                            // 发送验证码
	private EditText codeEdit;                                   // 验证码
	private Button nextButton;

	private WaitingDialog waitingDialog;
	/**
	 * Response from the last successful send. It stays null until a send succeeds, so
	 * verifyAndNext rejects every code entered before then.
	 */
	private VerifycodeResponse verifycodeResponse;               // 验证码
	/**
	 * Held so that onDestroy can cancel a running countdown.
	 */
	private CountDownTimer countDownTimer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_find_pswd;
	}

	@Override
	public void initViews() {
		this.titleBar = (TitleBar) findViewById(R.id.find_pswd_title_bar);
		this.titleBar.setButtonsVisible(true, false).setTitle("找回密码")
				.setLeftBackground(ThemeSettings.getBackIcon());
		this.phoneEdit = (EditText) findViewById(R.id.find_pswd_phone_no);
		this.codeEdit = (EditText) findViewById(R.id.find_pswd_phone_code);
		this.sendCodeButton = (Button) findViewById(R.id.find_pswd_phone_code_btn);
		this.nextButton = (Button) findViewById(R.id.find_pswd_next);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		this.titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		this.sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVerifyCode();
			}
		});

		this.nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyAndNext();
			}
		});
	}

	/**
	 * An empty field and a number that fails isPhoneNumber both show the same message, and no
	 * request is sent.
	 */
	private void sendVerifyCode() {
		String phone = phoneEdit.getText().toString();
		// 验证电话号码
		if (phone.isEmpty()) {
			ToastUtils.show("请输入正确的手机号");
		} else if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.show("请输入正确的手机号");
		} else {
			// 发送验证码
			new UserVerifycodeExecutor(new RequestCallback() {

				@Override
				public void onStart() {
					showWaitingDialog();
				}

				@Override
				public void onSuccess(Object retValue) {
					// The countdown starts only on success, so a failed send leaves the button
					// enabled for an immediate retry.
					startCountdown(true);
					dismissWaitingDialog();
					verifycodeResponse = (VerifycodeResponse) retValue;

				}

				@Override
				public void onFinished() {
					dismissWaitingDialog();
				}

				@Override
				public void onError(NetError error) {
					ToastUtils.show("验证码发送失败,请重试!");
					dismissWaitingDialog();
				}
			}, Session.getCurrentUserId(), phone, 1, 2).execute();
		}
	}

	/**
	 * Does nothing when started is false.
	 */
	private void startCountdown(boolean started) {
		if (started) {
			sendCodeButton
					.setBackgroundResource(R.drawable.btn_send13x);
			sendCodeButton.setEnabled(false);
			// 60 000 ms in total, ticking every 1 000 ms. The label shows the whole seconds left
			// through integer division; for example, 42 300 ms shows "42s".
			CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					sendCodeButton.setText("重新发送"
							+ millisUntilFinished / 1000 + "s");
				}

				@Override
				public void onFinish() {
					sendCodeButton
							.setBackgroundResource(R.drawable.btn_send23x);
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText("获取验证码");
				}
			};
			timer.start();
			// The button stays disabled until onFinish, so another send, and with it another
			// timer, cannot start before this one ends.
			countDownTimer = timer;
		}
	}

	/**
	 * The phone number is validated again at this step, then the code is checked for emptiness,
	 * for blankness, and for an exact match with the code from the last successful send.
	 */
	private void verifyAndNext() {
		String phone = phoneEdit.getText().toString();
		// 验证电话号码
		if (phone.isEmpty()) {
			ToastUtils.show("请输入正确的手机号");
		} else if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.show("请输入正确的手机号");
		} else {
			String code = codeEdit.getText().toString();
			// 验证验证码
			if (code.isEmpty()) {
				ToastUtils.show("请输入验证码");
			} else if (StringUtils.isBlank(code)) {
				ToastUtils.show("请输入正确的验证码");
			} else {
				if (verifycodeResponse != null && code.equals(verifycodeResponse.getVerifycode())) {
					Intent intent = new Intent();
					intent.setClass(FindPswdActivity.this,
							ResetPswdActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("verifycode", code);
					// Request code 888 is the value onActivityResult checks for.
					startActivityForResult(intent,888);
				} else {
					ToastUtils.show("请输入正确的短信验证码");
				}
			}
		}
	}

	private void showWaitingDialog() {
		// The dialog is created once and reused. The isShowing check prevents it from being shown
		// twice when requests overlap.
		if (this.waitingDialog == null) {
			this.waitingDialog = new WaitingDialog(FindPswdActivity.this, getResources()
					.getString(R.string.waiting_dialog_account_register));
		}
		this.waitingDialog.setCancelable(false);
		if (!this.waitingDialog.isShowing()) {
			this.waitingDialog.show();
		}
	}

	private void dismissWaitingDialog() {
		if (this.waitingDialog != null) {
			this.waitingDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super stops later onTick or onFinish calls from touching the button of
		// a destroyed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both codes must be 888. Any other result, such as a back press, leaves this screen open.
		if(requestCode==888&&resultCode==888){
			setResult(666);
			finish();
		}
	}

}
