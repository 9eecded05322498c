/*
 * Shows a template's HTML5 page in a WebView and, when the user confirms, fetches that template's
 * content and opens the editor screen that matches the template type. initData reads the page URL,
 * template id and template type from the launching Intent. The confirm button either sends the
 * user to LoginActivity or runs TemplateContentExecutor, whose onSuccess passes the returned
 * H5DataModel on to the next screen. A local broadcast with the action
 * "product_setting_broadcast_intent_finish" closes this screen, and onDestroy unregisters its
 * receiver after tearing down the WebView.
 */
package com.seltatix.bridefen.reader.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommonActivity;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.TemplateContentExecutor;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

public class TempletPreviewActivity extends CommonActivity {

	private ImageView backButton;
	private TextView confirmButton;
	private WebView webView;

	private String templateId;
	private String templateType;

	@Override
	public int getLayoutId() {
		return R.layout.activity_templet_preview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.templet_preview_title_bar_back);
		confirmButton = (TextView) findViewById(R.id.templet_preview_this);
		webView = (WebView) findViewById(R.id.templet_preview_webview);

		// 支持js功能
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// 取消屏幕缩放控件
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false); // 不支持缩放
		settings.setDefaultTextEncodingName("utf-8");// 设置默认为utf-8
		// Wide viewport together with overview mode lays the page out at the width its viewport
		// asks for, then zooms it out to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@Override
	public void initData() {
		registerFinishReceiver();

		Intent intent = getIntent();
		String url = intent.getStringExtra("html5_url");
		this.templateId = intent.getStringExtra("templateId");
		// The type is read from the extra key "templeType", so a caller must use that exact key.
		this.templateType = intent.getStringExtra("templeType");

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

		});
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user is not logged in, only LoginActivity is opened, and the template
				// is not fetched; the user has to tap confirm again once logged in.
				if (AccountManager.isLoggedIn()) {
					loadTemplateAndOpen();
				} else {
					Intent intent = new Intent();
					intent.setClass(TempletPreviewActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void loadTemplateAndOpen() {
		new TemplateContentExecutor(new RequestCallback() {

			// The callback owns its own dialog, and onStart dismisses any earlier one that is
			// still showing before it creates a new one.
			WaitingDialog waitingDialog;

			@Override
			public void onStart() {
				if (waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
				waitingDialog = new WaitingDialog(TempletPreviewActivity.this,
						"获取数据...");
				waitingDialog.show();
			}

			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					H5DataModel raw = (H5DataModel) response;
					Intent intent = new Intent();
					intent.putExtra("templateId", templateId);
					intent.putExtra("H5DataModel", raw);
					// The type decides the next screen: "musicalbum" opens SelectPictureActivity
					// and "greetingcard" opens WishCardActivity. Both receive the same templateId
					// and H5DataModel extras.
					if (templateType.equals("musicalbum")) {
						intent.setClass(TempletPreviewActivity.this,
								SelectPictureActivity.class);
					} else if (templateType.equals("greetingcard")) {
						intent.setClass(TempletPreviewActivity.this,
								WishCardActivity.class);
					}
					startActivity(intent);

					// onFinished and onError also dismiss the dialog, so it closes whether the
					// response arrives, is null or fails.
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
				}
			}

			@Override
			public void onFinished() {
				if (waitingDialog != null) {
					waitingDialog.dismiss();
				}
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());

				if (waitingDialog != null) {
					waitingDialog.dismiss();
				}
			}
		}, templateId).execute();
	}

	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}

	// 广播注册

	private MBroadcastReceiver finishReceiver;

	/**
	 * Called from initData. The receiver is kept in finishReceiver so onDestroy can unregister it.
	 * WishCardActivity listens for the same action, so one broadcast closes both screens.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		// 添加接收广播类型
		finishReceiver = new MBroadcastReceiver();
		filter.addAction("product_setting_broadcast_intent_finish");

		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
				filter);
	}

	private void onFinishBroadcast(Context context, Intent intent) {
		this.finish();
	}

	public class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onFinishBroadcast(context, intent);
		}
	}

	@Override
	protected void onDestroy() {
		// The page is blanked and the cache cleared before removeAllViews and destroy. destroy
		// comes last because the WebView must not be used after it.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearCache(true);
		webView.removeAllViews();
		webView.destroy();
		// Unregistering is wrapped so that any exception it throws is ignored and super.onDestroy
		// still runs.
		try {
			if (finishReceiver != null) {
				LocalBroadcastManager.getInstance(TempletPreviewActivity.this)
						.unregisterReceiver(finishReceiver);
			}
		} catch (Exception e) {
			// ignored
		}
		super.onDestroy();
	}
}
