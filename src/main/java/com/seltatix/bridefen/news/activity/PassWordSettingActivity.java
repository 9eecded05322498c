/*
 * Lets a signed-in user confirm the current password before setting a new one. Each edit caches
 * the trimmed field text in password. The next-step click checks that text for blankness and
 * length, then compares its MD5 digest with the stored value from UserDao before opening
 * SaveResetPwdActivity. An eye icon flips the field between masked and visible input, and its
 * Boolean view tag holds the current state. Broadcasts reporting a successful reset or recovery
 * close the screen, and the inherited receiver is unregistered on destroy.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

public class PassWordSettingActivity extends CommonActivity{

	private Context context;
	private TitleBar titleBar;
	private String password;
	private EditText passwordEdit;
	private TextView forgetPasswordView;
	private TextView nextStepView;
	private ImageView visibilityToggle;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_password_set;
	}

	@Override
	public void initViews() {
		context = this;
		titleBar = (TitleBar) findViewById(R.id.password_set_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("密码设置").setLeftBackground(ThemeSettings.getBackIcon());
		passwordEdit = (EditText) findViewById(R.id.edt_old_passwold_account_set);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password_account_set);
		nextStepView = (TextView) findViewById(R.id.tv_next_step_password_setting);
		visibilityToggle = (ImageView) findViewById(R.id.iv_pwd_set_visibility_or);
		// The tag starts as false (masked), matching the field's initial input type. The toggle
		// handler casts it to Boolean on every click, so it must be set before any click can
		// arrive.
		visibilityToggle.setTag(false);
		
	}

	@Override
	public void initData() {
		startDownloadService();
		registerActionReceiver();
	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}
			@Override
			public void onLeftClick() {
				DisplayHelper.hideKeyboard(passwordEdit, context);
				finish();
			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than s and trims it, so leading or trailing spaces never
				// reach the checks or the next screen.
				password = passwordEdit.getText().toString().trim();
			}
		});
		
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PassWordSettingActivity.this, FindPswdActivity.class);
				startActivity(intent);
			}
		});
		visibilityToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A true tag means the text is currently visible, so this click masks it;
				// otherwise the click reveals it.
				if((Boolean) visibilityToggle.getTag()){
					visibilityToggle.setTag(false);
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					visibilityToggle.setBackgroundResource(R.drawable.icon_pswd_close);
					Editable etext = passwordEdit.getText();
					// Changing the input type can move the cursor, so it is put back at the end of
					// the text.
					Selection.setSelection(etext, etext.length());
				}else{
					visibilityToggle.setTag(true);
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					visibilityToggle.setBackgroundResource(R.drawable.icon_pswd_open);
					Editable etext = passwordEdit.getText();
					Selection.setSelection(etext, etext.length());
				}

			}
		});
		nextStepView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(password)) {
					ToastUtils.show("输入密码不能为空!");
					return;
				}
				if (!StringUtils.isPasswordLength(password)) {
					ToastUtils.show("请输入格式的密码!");
					return;
				}

				// With no stored value there is nothing to compare against, so the flow stops
				// here.
				if (StringUtils.isBlank(UserDao.getUser().getPswd())) {
					ToastUtils.show("没有老密码");
					return;
				}

				// The stored value is compared with the MD5 of the entry, so the user record holds
				// a digest rather than the typed password.
				if (!StringUtils.isEqual(UserDao.getUser().getPswd(),
						StringUtils.md5(password))) {
					ToastUtils.show("请输入正确的密码!");
					return;
				}
				Intent intent = new Intent();
				// The trimmed old password itself, not its digest, goes to the next screen under
				// the key oldPassword.
				intent.putExtra("oldPassword", password);
				intent.setClass(PassWordSettingActivity.this,SaveResetPwdActivity.class);
				startActivity(intent);

			}
		});
	}


	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		// Either success flag closes this screen, so after a reset or a recovery the user does not
		// come back to it.
		if (intent != null) {
			if (intent.getBooleanExtra("reset_pswd_success", false)) {
				finish();
			} else if (intent.getBooleanExtra("forget_pswd_success", false)) {
				finish();
			} 
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are caught and dropped, so destruction goes on even if
		// unregistering throws.
		try {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(PassWordSettingActivity.this)
						.unregisterReceiver(receiver);
			}
		} catch (Exception e) {

  		}
	}
}
