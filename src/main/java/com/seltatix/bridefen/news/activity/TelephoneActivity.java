/*
 * Shows a phone binding form with phone, verification code and password fields and a bind button.
 * The back button closes the page. A watcher keeps the trimmed phone number in a field and shows a
 * toast each time that text becomes blank. initData does nothing, so the page reads no intent
 * extras.
 */
package com.seltatix.bridefen.news.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

/**
 * 手机号
 *
 */
public class TelephoneActivity extends CommonActivity {

	// 标题栏
	private TitleBar titleBar;
	private RelativeLayout  noPasswordLayout;//设置密码隐藏的 
	private RelativeLayout   passwordLayout;//设置密码显示的 
	private EditText phoneInput;//手机输入框
	private EditText codeInput;//验证码
	private TextView getCodeView;//获取验证码
	private EditText passwordInput;//密码
	private TextView bindButton;//绑定按钮
	/**
	 * Holds the trimmed phone text after each edit and stays null until the first change.
	 */
	private String phone;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_telephone;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tel_setting_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("手机号码").setLeftBackground(ThemeSettings.getBackIcon());
		noPasswordLayout = (RelativeLayout) findViewById(R.id.rl_account_tel_password_no_set);
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_account_tel_password_set);
		
		phoneInput = (EditText) findViewById(R.id.edt_input_num);
		// Sets the field to the phone keypad in code, whatever input type the layout gives it.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);//设置输入类型
		codeInput = (EditText) findViewById(R.id.edt_input_verification_code);//输入验证码
		getCodeView = (TextView) findViewById(R.id.tv_get_verification_code);//获取验证码控件
		passwordInput = (EditText) findViewById(R.id.edt_password_value_input);
		bindButton = (TextView) findViewById(R.id.tv_immediate_bind);
	}

	@Override
	public void initData() {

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
				TelephoneActivity.this.finish();
			}
		});
		
		phoneInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so deleting the last digit of a one-digit entry leaves an
				// empty string and shows the toast. Typing ' 138 ' stores '138'.
				phone = phoneInput.getText().toString().trim();
				if (StringUtils.isBlank(phone)) {
					ToastUtils.show("输入的电话号不能为空");
				}
			}
		});
		
		codeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				codeInput.getText().toString().trim();
			}
		});
		
		passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				passwordInput.getText().toString().trim();
			}
		});
		
		getCodeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
	}
	
}
