/*
 * Changes the password of the logged-in user: the old password comes in as a serializable intent
 * extra, and the new one is tracked from the input field as it is edited. Save checks that the new
 * password is not blank, passes StringUtils.isPasswordLength and that the network is up. It then
 * sends both passwords, hashed with MD5, with the current user id through ChangePwdExecutor.
 * ResetCallback handles the rest: a dialog while waiting, then on success a local database update,
 * logout, a 'reset_pswd_success' broadcast and a move to LoginActivity.
 */
package com.seltatix.bridefen.news.activity;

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
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.ChangePwdExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * 设置重设密码  
 *
 */
public class SaveResetPwdActivity extends CommonActivity {

	private TitleBar titleBar;//标题栏

	private TextView saveButton;//保存按钮
	private EditText passwordInput;//密码 

	/**
	 * Set to this in initViews and used by the listeners and by ResetCallback as the context, so
	 * initViews must run before either of them.
	 */
	private SaveResetPwdActivity activity;
	private String oldPassword;
	private ImageView visibilityToggle;//眼睛

	private String newPassword;//新密码


	@Override
	public int getLayoutId() {

		return R.layout.activity_save_reset_password;
	}

	@Override
	public void initViews() {
		activity = this;
		titleBar = (TitleBar) findViewById(R.id.save_reset_pwd_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("设置密码").setLeftBackground(ThemeSettings.getBackIcon());
		passwordInput = (EditText) findViewById(R.id.edt_new_input_pwd_account_reset);
		saveButton = (TextView) findViewById(R.id.tv_save_reset_password_setting);
		visibilityToggle = (ImageView) findViewById(R.id.iv_save_pwd_set_visibility_or);
		visibilityToggle.setTag(false);
	}

	@Override
	public void initData() {
		// 获取旧密码
		oldPassword = (String)getIntent().getSerializableExtra("oldPassword");
	}

	@Override
	public void initListeners() {
		// 标题栏点击事件
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				DisplayHelper.hideKeyboard(passwordInput, activity);//收起键盘
				SaveResetPwdActivity.this.finish();
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// newPassword is null until the first edit and afterwards holds the trimmed field
				// text. Typing '  ab12  ' stores 'ab12', and that value is what gets validated,
				// hashed and saved.
				newPassword = passwordInput.getText().toString().trim();
			}
		});
		
		visibilityToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the toggle in ResetPswdActivity, where a false tag means hidden. Each
				// tap flips the tag, the input type and the icon, then moves the cursor to the end
				// because changing the input type resets it.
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

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: blank, then length, then
				// network. saveNewPassword runs only when all three pass; otherwise a toast names
				// the check that failed.
				if(StringUtils.isBlank(newPassword)){
					ToastUtils.show("输入密码不能为空！！！");
				}else if(!StringUtils.isPasswordLength(newPassword)){
					ToastUtils.show("请输入格式的密码！！！");
				}else if(NetworkUtil.isNetworkAvailable(activity)){
					saveNewPassword();
				}
				else{
					ToastUtils.show("请检查您的网络...");
				}
			}

		});

	}

	/**
	 * 保存新密码
	 */
	private void saveNewPassword(){

		// Both passwords go out as MD5 hashes. oldPassword is the value read from the intent in
		// initData.
		new ChangePwdExecutor(new ResetCallback(),  Session.getCurrentUserId(),  StringUtils.md5(oldPassword),  StringUtils.md5(newPassword)).execute();

	}

	class ResetCallback implements RequestCallback{

		/**
		 * A new dialog is created on every onStart and dismissed in whichever of onSuccess or
		 * onError runs.
		 */
		private WaitingDialog progressDialog;

		@Override
		public void onStart() {
			progressDialog = new WaitingDialog(activity, "正在保存...");
			progressDialog.show();

		}

		@Override
		public void onSuccess(Object result) {
			ToastUtils.show("保存成功!");
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			//修改本地的数据库 用户信息
			UserDao.updateUserPswd(Session.getCurrentUserId(), newPassword);
			//注销登录
			AccountManager.logout(SaveResetPwdActivity.this);
			//发送重置密码成功广播
			Intent intent = new Intent("broadcast_action");
			intent.putExtra("reset_pswd_success", true);
			LocalBroadcastManager.getInstance(SaveResetPwdActivity.this).sendBroadcast(intent);
			
			Intent intent2 = new Intent();
			intent2.setClass(SaveResetPwdActivity.this, LoginActivity.class);
			startActivity(intent2);
			finish();
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show("保存失败!");
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFinished() {

		}

	}
}
