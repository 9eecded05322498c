/*
 * Shows a full-screen sign-up form and registers the account in the background. The right title
 * button runs validateInput, which copies the trimmed field values into the name, email and
 * password fields and shows a toast for the first rule broken. Only when every rule passes is a
 * RegisterTask started, and it reads those same fields. The task reports its result code on the UI
 * thread, closing the screen on success and otherwise showing a toast through NetResultToast.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.misc.ReaderUtils;

public class UserRegisterActivity extends Activity {
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	private ProgressBar progressBar;

	/**
	 * Written by validateInput on the UI thread and read by RegisterTask, so they must be set
	 * before the task is executed.
	 */
	private String name,email,password,passwordAgain;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vc_reader_user_register);
		Button back = (Button) this
				.findViewById(R.id.newsfavilatelisttitle_back);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UserRegisterActivity.this.finish();
			}
		});
		
		Button register = (Button) this.findViewById(R.id.newsfavilatelisttitle_rightbtn);
		register.setVisibility(View.VISIBLE);

		register.setText(this.getString(R.string.vc_reader_register));
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateInput()){
					new RegisterTask().execute();
				}
			}
			
		});
		
		progressBar = (ProgressBar)findViewById(R.id.loading_progress);
		nameEdit = (EditText)findViewById(R.id.vc_reader_register_name);
		emailEdit = (EditText)findViewById(R.id.vc_reader_register_email);
		passwordEdit = (EditText)findViewById(R.id.vc_reader_register_passwd);
		passwordAgainEdit = (EditText)findViewById(R.id.vc_reader_register_passwd_again);
	}
	
	/**
	 * Every exit from this screen passes through here, including the back button and a successful
	 * registration, so the push-right exit animation is always applied.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. The order is: all four
	 * fields non-empty, name at most 30 characters, name starting with a letter, a valid email,
	 * password length 6 to 30, a password that is not weak, and a matching confirmation. For
	 * example, the password "abc12" fails the minimum-length check and returns false.
	 */
	private boolean validateInput() {
		name = nameEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		passwordAgain = passwordAgainEdit.getText().toString().trim();
		boolean isCheckTrue = false;
		
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) &&
				!TextUtils.isEmpty(passwordAgain)) {
			if (name.length() > 30) {		//	用户名不能大于30位
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_limit_name), Toast.LENGTH_SHORT).show();
			} else if (!ReaderUtils.startsWithLetter(name)) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_limit_name_with_letter), Toast.LENGTH_SHORT).show();
			}else if (!ReaderUtils.isEmail(email)) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_error_mail), Toast.LENGTH_SHORT).show();
			}else if (password.length() < 6) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_limit_password_min), Toast.LENGTH_SHORT).show();
			}else if (password.length() > 30) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_limit_password_max), Toast.LENGTH_SHORT).show();
			}else if (ReaderUtils.isWeakPassword(password)) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_limit_password_simpleness), Toast.LENGTH_SHORT).show();
			}else if (!passwordAgain.equals(password)) {
				Toast.makeText(this, this.getString(R.string.vc_reader_toast_user_differ_password), Toast.LENGTH_SHORT).show();
			}else {
				isCheckTrue = true;
			}
			
		} else {
			Toast.makeText(this, this.getString(R.string.vc_reader_write_full_content), Toast.LENGTH_SHORT).show();
		}
		
		return isCheckTrue;
	}

	class RegisterTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			
			NetEngine net = NetEngine.getInstance(UserRegisterActivity.this);
			try {
				// The server receives the md5 hash of the password rather than the typed text.
				// Failures become result codes: 1 for I/O errors, 2 for parse errors, and
				// otherwise the exception's status code, all of which NetResultToast knows how to
				// report.
				net.register(name, ReaderUtils.md5(password),
						email);
			} catch (BrideFenIOException e) {
				return 1;
			} catch (BrideFenParseException e) {
				return 2;
			} catch (BrideFenException e) {
				return e.getStatusCode();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onRegisterResult(result);
		}

		/**
		 * Hides the spinner in every case. A result of 0 shows the success message and closes the
		 * activity; any other code is handed to NetResultToast.
		 */
		protected void onRegisterResult(Integer result) {
			progressBar.setVisibility(View.GONE);
			if (result == 0) {
				Toast.makeText(UserRegisterActivity.this, UserRegisterActivity.this.getString(R.string.vc_reader_resgister_success),
						Toast.LENGTH_SHORT).show();
				UserRegisterActivity.this.finish();
			}else{
				NetResultToast.showResultToast(UserRegisterActivity.this, result);
			}
		}
	}
}
