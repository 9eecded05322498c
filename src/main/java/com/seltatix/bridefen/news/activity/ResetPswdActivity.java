/*
 * Lets a user set a new password after phone verification: the phone number and code arrive as
 * intent extras, and the typed password is checked, hashed with MD5 and sent through
 * ResetPasswordExecutor. A waiting dialog covers the request. On success the activity returns
 * result code 888, logs out any current user, sends a local reset broadcast and closes. An eye
 * icon switches the field between hidden and visible text and keeps its state as a Boolean view
 * tag.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.ResetPasswordExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

public class ResetPswdActivity extends CommonActivity {

	/**
	 * Filled from the 'verifycode' and 'phone' extras in initData and passed unchanged to the
	 * reset request; either one is null if the starting intent left that extra out.
	 */
	private String verifyCode;
	private String phone;
	private EditText passwordInput;
	// 标题栏
	private TitleBar titleBar;
	private Button confirmButton;

	private ImageView visibilityToggle;
	private WaitingDialog waitingDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_reset_pswd;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.reset_pswd_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("重设密码").setLeftBackground(ThemeSettings.getBackIcon());

		passwordInput = (EditText) findViewById(R.id.reset_pswd_one);
		confirmButton = (Button) findViewById(R.id.reset_pswd_btn);
		visibilityToggle = (ImageView) findViewById(R.id.reset_pswd_visibility);
		// The tag starts as false, which means the password is hidden. The toggle listener casts
		// the tag to Boolean, so it has to be set before any click.
		visibilityToggle.setTag(false);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verifycode");
	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				ResetPswdActivity.this.finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordInput.getText().toString();

				// An empty field and one that fails StringUtils.isPasswordLength show the same
				// toast. Only a password that passes both checks is hashed and sent.
				if(password.isEmpty()){
					ToastUtils.show("请输入正确的密码");
				}else if(!StringUtils.isPasswordLength(password)){
					ToastUtils.show("请输入正确的密码");
				}else{
					new ResetPasswordExecutor(new RequestCallback() {

						@Override
						public void onStart() {
							showWaitingDialog();
						}

						@Override
						public void onSuccess(Object result) {
							dismissWaitingDialog();
							// Result code 888 tells the starting activity that the reset
							// succeeded. It is set before finish so that the caller receives it.
							setResult(888);
							onResetSuccess();
							finish();
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onError(NetError error) {
							dismissWaitingDialog();
							ToastUtils.show(error.getResponseError());
						}
					}, phone, verifyCode, StringUtils.md5(password)).execute();
				}

			}
		});
		
		visibilityToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the input type resets the cursor, so each branch moves the selection
				// back to the end. For example, with 'abc123' typed and the tag false, a tap sets
				// the tag to true, shows the text and puts the cursor at 6.
				if ((Boolean) visibilityToggle.getTag()) {
					visibilityToggle.setTag(false);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					visibilityToggle.setBackgroundResource(R.drawable.icon_pswd_close);
					
					Editable etext = passwordInput.getText();
					Selection.setSelection(etext, etext.length());
				} else {
					visibilityToggle.setTag(true);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					visibilityToggle.setBackgroundResource(R.drawable.icon_pswd_open);
					
					Editable etext = passwordInput.getText();
					Selection.setSelection(etext, etext.length());
				}
			}
		});

	}

	private void showWaitingDialog() {
		// The dialog is created once and reused, and it is shown only if it is not already
		// showing, so a repeated onStart does not stack dialogs. Cancelling is turned off, so the
		// user cannot dismiss it while the request runs.
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialog(ResetPswdActivity.this, getResources().getString(R.string.waiting_dialog_resetpsw));
		}
		waitingDialog.setCancelable(false);
		if (!waitingDialog.isShowing()) {
			waitingDialog.show();
		}
	}

	private void dismissWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	private void onResetSuccess() {
		// Stored users and the session are cleared only when someone is logged in, but the
		// broadcast below is sent either way. SettingActivity closes itself when it sees the
		// 'forget_pswd_success' extra.
		if (Session.currentUser != null) {
			// 清空数据库保存的用户
			UserDao.clearUsers();
			// 删除session
			Session.clearSession();
			// 发送注销广播
			AccountManager.sendLogoutBroadcast(this);
		}

		// 发送重置密码成功广播
		Intent intent = new Intent("broadcast_action");
		intent.putExtra("forget_pswd_success", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
