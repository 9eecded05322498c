/*
 * Shows a product's H5 page in a WebView and lets the user either reopen it in the editor or go on
 * to ProductSettingActivity to finish it. initData registers a local receiver for the
 * "product_setting_broadcast_intent_finish" action, reads the product id and content model from
 * the launching intent, then requests product info. The reply supplies the title, the page URL and
 * the type. The edit, finish and back buttons all read those fields, so until the reply arrives
 * they use the field defaults: a null title and type 0. Any sender of the finish action closes
 * this screen, including its own back button and ProductSettingActivity after a save, delete or
 * copy.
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
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

public class ProductEditOrFinishActivity extends CommonActivity {
	private WebView webView;
	private TextView editButton, finishButton;
	private LocalBroadcastManager broadcastManager;
	private String productId;
	/**
	 * Stays 0 until the product info reply sets it, so a click on edit or finish before then
	 * passes 0.
	 */
	private int productType;
	/**
	 * Content model handed to the editor and to ProductSettingActivity. It starts as the intent's
	 * value and is replaced when a result comes back on request code 560.
	 */
	private H5DataModel<BaseDataModel> dataModel;
	private ImageView backButton;
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private MBroadcastReceiver finishReceiver;
	private String productTitle;

	@Override
	public int getLayoutId() {
		return R.layout.zz_activity_product_edit_preview;
	}

	@Override
	public void initViews() {
		editButton = (TextView) findViewById(R.id.product_edit_preview_edit);
		finishButton = (TextView) findViewById(R.id.product_edit_preview_finish);
		backButton = (ImageView) findViewById(R.id.product_edit_preview_title_bar_back);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.product_edit_preview_webview);
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on for the product page, and both zoom switches are off,
		// so the user cannot pinch-zoom it.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 缩放密度

	}

	@Override
	public void initData() {
		// The receiver is registered before the product request starts, so a finish broadcast is
		// caught from this point on.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		registerFinishReceiver();
		Intent intent = getIntent();
		productId = intent.getStringExtra("ProductID");
		// Unchecked cast: whatever Serializable the caller stored under this key is taken as the
		// content model, and it may be null.
		dataModel = (H5DataModel<BaseDataModel>) intent.getSerializableExtra("H5DataModel");
		loadProduct();
	}

	@Override
	public void initListeners() {
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditClick();
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ProductID", productId);
				intent.putExtra("H5DataModel", dataModel);
				intent.putExtra("type", productType);
				// isFinish=1 makes ProductSettingActivity open MyproductsActivity, instead of
				// returning a result, when it leaves after a save.
				intent.putExtra("isFinish", 1);
				intent.setClass(ProductEditOrFinishActivity.this, ProductSettingActivity.class);
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing and then broadcasting also reaches this activity's own receiver, which
				// calls finish again; every other screen listening for the action closes too.
				finish();
				Intent intent = new Intent("product_setting_broadcast_intent_finish");
				broadcastManager.sendBroadcast(intent);
			}
		});
	}

	private void onEditClick() {
		// Passes false as the last argument, where ProductSettingActivity passes true; the title
		// is still null if product info has not arrived.
		H5ReaderHelper.createWork(this, productId, productType, dataModel, productTitle, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only the request code is checked here, while ProductSettingActivity also requires
			// result code 560.
			if (requestCode == 560) {
				dataModel = (H5DataModel<BaseDataModel>) data.getSerializableExtra("H5DataModel");
			}
		}
	}

	private void loadProduct() {
		ProductInfoExecutor executor = new ProductInfoExecutor(new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				// A null reply leaves the title, page and type unset, so the WebView stays empty
				// and productType stays 0.
				if (data != null) {
					Product pro = (Product) data;
					productTitle = pro.getTitle();
					loadPage(pro.getH5url());
					productType = pro.getType();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}
		}, StringUtils.parseInt(productId), 1);
		executor.execute();
	}

	private void loadPage(String url) {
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
				// Every link the page follows is loaded in this same WebView; returning true keeps
				// the system from handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	private void registerFinishReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// 注册广播
		finishReceiver = new MBroadcastReceiver();
		myIntentFilter.addAction("product_setting_broadcast_intent_finish");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, myIntentFilter);
	}

	public class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onFinishBroadcast(context, intent);
		}
	}

	private void onFinishBroadcast(Context context, Intent intent) {
		finish();
	}

	@Override
	protected void onPause() {
		// Every pause reloads the page, including the one caused by opening the editor or
		// ProductSettingActivity.
		webView.reload();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is blanked, its cache cleared and its children removed before destroy(). The
		// receiver is unregistered afterwards, and any exception from that is ignored.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearCache(true);
		webView.removeAllViews();
		webView.destroy();
		try {
			if (finishReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			}
		} catch (Exception e2) {
			// ignore
		}
		super.onDestroy();
	}
}
