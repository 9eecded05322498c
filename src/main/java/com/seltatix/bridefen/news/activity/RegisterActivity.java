/*
 * Registers an account by phone number. The user requests a code by SMS button or voice link, the
 * returned VerifycodeResponse is kept, and a 60-second countdown disables both code controls.
 * Submitting checks that the typed code equals the code in that stored response, that the password
 * passes the length rule and that the protocol box is ticked. It then sends the MD5 of the
 * password with the phone number, code and invite code. Success sends a local broadcast, sets
 * result 1000 and finishes. Views are looked up in initData, so initListeners depends on it having
 * run first.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.VerifycodeResponse;
import com.seltatix.bridefen.news.network.ErrorCodeHandler;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.UserRegisterExecutor;
import com.seltatix.bridefen.news.request.UserVerifycodeExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.WaitingDialog;

/**
 * 注册Activity
 */

public class RegisterActivity extends CommonActivity {

	private TitleBar titleBar;
	private EditText phoneEdit; // 手机号码编辑框
	private EditText phoneCodeEdit; // 手机验证码编辑框
	private Button sendCodeButton; // 手机验证码发送按钮
	private EditText passwordEdit; // 密码编辑框
	private ImageView passwordToggle; // 密码显示或隐藏开关
	private CheckBox protocolCheckBox; // 协议复选框
	private TextView protocolLink; // 协议链接
	private TextView myInviteCodeText; // 我有邀请码
	private LinearLayout inviteLayout;// 输入邀请码
	private EditText inviteCodeEdit; // 邀请码编辑框
	private TextView voiceCodeText; // 语音验证码
	private LinearLayout voiceCodeLayout; // 语音验证码布局
	
	private Button registerButton; // 注册按钮
	private WaitingDialog waitingDialog;

	/**
	 * Null until a code request succeeds with a result, and submit rejects every code while it is
	 * null.
	 */
	private VerifycodeResponse verifyCodeResponse;// 验证码响应
	private String inviteCode;
	/**
	 * Kept in a field so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer countDownTimer; // 验证码计时器
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.register_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("注册")
				.setLeftBackground(ThemeSettings.getBackIcon());
		
	}

	@Override
	public void initData() {
		phoneEdit = (EditText) findViewById(R.id.register_phone_no);
		phoneCodeEdit = (EditText) findViewById(R.id.register_phone_code);
		sendCodeButton = (Button) findViewById(R.id.register_phone_code_btn);
		passwordEdit = (EditText) findViewById(R.id.register_pswd);
		passwordToggle = (ImageView) findViewById(R.id.register_pswd_visibility);
		// The tag records whether the password is visible. It must hold a Boolean before the
		// toggle listener casts it.
		passwordToggle.setTag(false);
		
		protocolCheckBox = (CheckBox) findViewById(R.id.register_protocol_checkbox);
		protocolLink = (TextView) findViewById(R.id.register_protocol_link);
		protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolLink.getPaint().setAntiAlias(true); // 抗锯齿
		
		registerButton = (Button) findViewById(R.id.register_btn);
		inviteCodeEdit = (EditText) findViewById(R.id.register_invite_code);
		myInviteCodeText = (TextView) findViewById(R.id.myintvite_code);
		inviteLayout = (LinearLayout) findViewById(R.id.invit_layout);
		
		voiceCodeText = (TextView) findViewById(R.id.register_btn_verifycode_voice);
		voiceCodeLayout = (LinearLayout) findViewById(R.id.register_btn_verifycode_voice_bg);

	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
	
		protocolLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开协议
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, HtmlActivity.class);
				intent.putExtra("html_name", "示例阅读用户服务协议");
				intent.putExtra("html_url", "http://client.example/static/htm/pact.html");
				startActivity(intent);
			}
		});

		myInviteCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Swaps the link for the invite-code input, and the invite code stays optional
                // either way.
                myInviteCodeText.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.VISIBLE);
			}
		});
		
		//点击获取语音验证码
		voiceCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 2 comes from the voice link and flag 1 from the send button. Both share the
				// same validation and countdown.
				requestVerifyCode(2);
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestVerifyCode(1);
			}
		});
		
		passwordToggle.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {	            
	            // Switching the input type shows or hides the characters, and the selection is
	            // then moved to the end so the cursor stays after the last character.
	            if((Boolean) passwordToggle.getTag()){
	                passwordToggle.setTag(false);
	                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	                passwordToggle.setBackgroundResource(R.drawable.icon_pswd_close);
	                Editable etable = passwordEdit.getText();
	                Selection.setSelection(etable, etable.length());
	            }else{
	                passwordToggle.setTag(true);
	                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	                passwordToggle.setBackgroundResource(R.drawable.icon_pswd_open);
	                Editable etable = passwordEdit.getText();
	                Selection.setSelection(etable, etable.length());
	            }	            
	        }
		    
		});
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRegister();
			}
		});
	}

	/**
	 * 请求短信验证码
	 */
	private void requestVerifyCode(int verifyFlag) {
		String phoneNo = phoneEdit.getText().toString();
		// Blank and malformed numbers get the same toast and send no request.
		if(StringUtils.isBlank(phoneNo)){
			ToastUtils.show("请输入正确的手机号");
			return;
		}
		
		if (!StringUtils.isPhoneNumber(phoneNo)){
			ToastUtils.show("请输入正确的手机号");
			return;
		}

		new UserVerifycodeExecutor(new RequestCallback() {
			@Override
			public void onStart() {
			    showWaitingDialog();
			}

			@Override
			public void onSuccess(Object result) {
				ToastUtils.show("验证码发送成功");
				// The countdown starts only on success, so after an error both code controls stay
				// enabled for a retry.
				startCountdown(true);
				dismissWaitingDialog();
				// A null result still counts as sent, but verifyCodeResponse keeps its earlier
				// value. Submit then compares against that earlier code, or rejects if there is
				// none.
				if(result != null){
					verifyCodeResponse = (VerifycodeResponse)result;
				}
			}

			@Override
			public void onFinished() {
			    dismissWaitingDialog();
			}

			@Override
			public void onError(NetError error) {
				ErrorCodeHandler.showErrorMessage(error.getResponseCode());
				dismissWaitingDialog();
			}
		}, Session.getCurrentUserId(), phoneNo, verifyFlag, 1).execute();
	}

	/**
	 * 开始验证码计时器
	 */
	private void startCountdown(boolean show) {
		if(show){
			sendCodeButton.setBackgroundResource(R.drawable.btn_send13x);
			sendCodeButton.setEnabled(false);
			
			voiceCodeLayout.setBackgroundResource(R.drawable.zz_voice_verify_false);
			voiceCodeText.setTextColor(getResources().getColor(R.color.color_third_bind_cancel_text));
			voiceCodeText.setEnabled(false);
		
			// Runs 60 s with 1 s ticks, and the label shows whole seconds by integer division (for
			// example, 45500 ms left shows 45s). onFinish restores both controls and the label.
			countDownTimer = new CountDownTimer(60000,1000){
				@Override
				public void onTick(long millisUntilFinished) {
					sendCodeButton.setText("重新发送" + millisUntilFinished/1000 + "s");
				}

				@Override
				public void onFinish() {
					sendCodeButton.setBackgroundResource(R.drawable.btn_send23x);
					sendCodeButton.setEnabled(true);
					
					voiceCodeText.setTextColor(getResources().getColor(R.color.title_purple_text));
					voiceCodeLayout.setBackgroundResource(R.drawable.zz_voice_verify_ture);
					voiceCodeText.setEnabled(true);
					sendCodeButton.setText("获取验证码");
				}
			}.start();
		}
	}

	/**
	 * 提交注册表单
	 */
	private void submitRegister() {
		// 验证手机号
		String phoneNo = phoneEdit.getText().toString();
		String phoneCode = phoneCodeEdit.getText().toString();
		
		inviteCode = inviteCodeEdit.getText().toString();
		// An empty invite code is sent as "-1".
		if(inviteCode.isEmpty()){
			inviteCode = "-1";
		}
		
		// 没有手机验证码 或者 输入验证码与返回不符
		if(phoneCode.isEmpty() ){
			// An empty code, a missing verify response and a mismatch with the returned code all
			// stop here with the same toast.
			ToastUtils.show("请输入正确的短信验证码");
			return;
		}else if(verifyCodeResponse == null || !StringUtils.isEqual(phoneCode, verifyCodeResponse.getVerifycode())){
			ToastUtils.show("请输入正确的短信验证码");
			return;
		}
		
		// 验证密码
		String password = passwordEdit.getText().toString();
		// The password must be non-empty and pass StringUtils.isPasswordLength.
		if(password.isEmpty()){
			ToastUtils.show("请输入正确的密码");
			return;
		}else if(!StringUtils.isPasswordLength(password)){
			ToastUtils.show("请输入正确的密码");
			return;
		}

		// 验证协议
		if(!protocolCheckBox.isChecked()){
			
			ToastUtils.show("请同意《示例阅读用户服务协议》");
			return;
		}
		
		// The password is passed only as its MD5 hash.
		new UserRegisterExecutor(new RequestCallback() {
			
			@Override
			public void onStart() {
			    showWaitingDialog();
			}
			
			@Override
			public void onSuccess(Object result) {
				dismissWaitingDialog();
				// Receivers registered for "broadcast_action" in this process get account_succeed
				// set to true, and the caller gets result code 1000.
				Intent intent_succeed = new Intent("broadcast_action");
				intent_succeed.putExtra("account_succeed", true);
				LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(intent_succeed);
				setResult(1000);
				finish();
				
			}
			
			@Override
			public void onFinished() {
				dismissWaitingDialog();	
			}
			
			@Override
			public void onError(NetError error) {
				Logger.logDebug("RegisterActivity", error.getResponseCode()+"---------");
				dismissWaitingDialog();
				ErrorCodeHandler.showErrorMessage(error.getResponseCode());			
			}
		}, null, StringUtils.md5(password), phoneNo, phoneCode, inviteCode).execute();
	}

	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks and onFinish from touching this activity's views after
		// destruction.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	private void showWaitingDialog(){
	    // The dialog is created once and reused. It is made non-cancelable and shown only when not
	    // already showing, so repeated onStart calls do not stack dialogs.
	    if(waitingDialog == null) {
	        waitingDialog = new WaitingDialog(this, getResources().getString(R.string.waiting_dialog_account_register));
	    }
	    waitingDialog.setCancelable(false);
	    if(!waitingDialog.isShowing()){
	        waitingDialog.show();
	    }
	}
	
	private void dismissWaitingDialog(){
	    // Called from the result callbacks and again from onFinished.
	    if(waitingDialog != null){
	        waitingDialog.dismiss();
	    }
	}
}
