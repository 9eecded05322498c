/*
 * Shows a web login page for one share service and closes itself when loading fails or the user
 * backs out. The service id arrives as the "key" extra, ServiceFactory builds the matching
 * ShareAbstract, and bindWebView hands that client the WebView with this activity as target and
 * page listener. The client then reports progress through onLoadProcess, onLoadFinish and
 * onLoadError, which toggle a progress dialog, reveal the hidden WebView or finish.
 */
package com.bridefen.android.reader.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.share.ServiceFactory;
import com.bridefen.share.ShareAbstract;
import com.bridefen.share.ShareTarget;

public class AuthActivity extends Activity implements ShareTarget, ShareAbstract.PageListener {
	private WebView webView;
	private ProgressDialog progressDialog;
	private ShareAbstract authClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Config must be loaded before isPhoneLayout is read, and setTheme has to run before
		// super.onCreate for the theme to take effect.
		ReaderConfig.loadFromResources(this);
		if (ReaderConfig.isPhoneLayout) {
			this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		super.onCreate(savedInstanceState);
		// 请求无标题的
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ReaderConfig.isPhoneLayout) {
			setContentView(R.layout.phone_weibo_webview);
		}
		else {
			setContentView(R.layout.weibo_webview);
		}

		Intent intent = getIntent();
		Bundle mBundle = intent.getExtras();
		int id = mBundle.getInt("key");

		authClient = ServiceFactory.getInstance().create(this, id);

		// 清除Cookie
		CookieSyncManager.createInstance(this.getApplicationContext());
		// All WebView cookies are removed, so the login page starts without a previous session.
		CookieManager.getInstance().removeAllCookie();

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Any key event on the dialog, press or release, stops and destroys the page and
				// finishes the activity; returning false leaves the event to the dialog as well.
				closeWebView();
				return false;
			}
		});

		initWebView();
		Button share_back = (Button) this.findViewById(R.id.newsfavilatelisttitle_back);
		share_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through the WebView's page history first and only finishes once there
				// is nothing left to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				}
				else {
					finish();
				}
			}
		});
	}

	private void closeWebView() {

		try {
			progressDialog.dismiss();
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
		}
		catch (Exception e) {
		}

		this.finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.simple_webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		authClient.bindWebView(webView, this, this);
		// The page stays hidden until onLoadFinish makes it visible.
		webView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onLoadProcess() {
		// Posted to the UI thread because dialog calls must run there, which lets the client call
		// these callbacks from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});

	}

	@Override
	public void onLoadFinish() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				webView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onLoadError() {
		this.finish();

	}

	@Override
	public void finish() {
		// The exit animation follows the layout: slide out to the right on phone, fade on pad.
		super.finish();
		if (ReaderConfig.isPhoneLayout) {
			overridePendingTransition(0, R.anim.push_right_out);
		}
		else {
			overridePendingTransition(0, R.anim.fade_out);

		}
	}
}
