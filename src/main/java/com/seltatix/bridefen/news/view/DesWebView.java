/*
 * Shows a digest's content page in a WebView, with a source line that opens AppDesActivity for
 * that digest. initWebView reads the no-picture, night-mode and font-size settings once. The night
 * and font values are then reapplied every time a page finishes loading, by calling JavaScript
 * functions that the loaded page must define. With no network, showDigest only reports
 * onLoadFailed to the listener. release tears the WebView down, so the view cannot load anything
 * afterwards.
 */
package com.seltatix.bridefen.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.AppDesActivity;
import com.seltatix.bridefen.news.dao.SettingPrefs;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.popup.PopupSetting;
import com.seltatix.bridefen.util.NetworkUtil;

/**
 * 详情
 * 
 */
public class DesWebView extends LinearLayout implements View.OnClickListener {
	private WebView webView;
	private TextView sourceText;
	private PopupSetting.FondSize fontSize;
	private Digest digest;
	private OnWebViewLoadListener loadListener;
	private boolean nightMode;
	private boolean imageLoadEnabled;

	public DesWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DesWebView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_degest_des, this);
		sourceText = (TextView) findViewById(R.id.degest_des_form_source);
		sourceText.setOnClickListener(this);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.degest_des_wv);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(false);
		setting.setDisplayZoomControls(false);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setAppCacheEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The no-picture setting only decides automatic image loading here at setup; later
		// switches go through setNoPicMode, which calls page script instead.
		imageLoadEnabled = !SettingPrefs.isNoPicture();
		if (imageLoadEnabled) {
			setting.setLoadsImagesAutomatically(true);
		} else {
			setting.setLoadsImagesAutomatically(false);
		}
		nightMode = SettingPrefs.isNightMode();
		fontSize = SettingPrefs.getFontSize();
	}

	public void showDigest(Digest digest) {
		this.digest = digest;
		// The digest is stored even with no network, so a tap on the source line still sends it;
		// the source text and the page are then left unchanged.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			if (loadListener != null) {
				loadListener.onLoadFailed();
			}
		} else {
			sourceText.setText("来源：" + digest.getSourcename());
			loadContent(digest);
		}
	}

	private void loadContent(Digest digest) {
		webView.loadUrl(digest.getContenturl());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// These run only after the load, because the script functions exist only once the
				// page is in. nightMode holds the last value given to setNightOrDay, so a mode
				// chosen earlier is reapplied.
				setNightOrDay(nightMode);
				setFontSize(fontSize);
				if (loadListener != null) {
					loadListener.onPageLoaded();
				}

			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}

	public void setNoPicMode(boolean noPicture) {
		if (noPicture) {
			webView.loadUrl("javascript:openNoPicModel()");
		} else {
			webView.loadUrl("javascript:closeNoPicModel()");
		}
	}

	public void setNightOrDay(boolean nightMode) {
		this.nightMode = nightMode;
		if (nightMode) {
			webView.loadUrl("javascript:openNightModel()");
		} else {
			webView.loadUrl("javascript:closeNightModel()");
		}
	}

	public void setFontSize(PopupSetting.FondSize fontSize) {
		// Maps the enum to the size string passed to the page's changeFontSize; for example,
		// MIDDLE sends '18'. Unlike setNightOrDay, this does not update the fontSize field, so the
		// next onPageFinished applies the size read in initWebView.
		switch (fontSize) {
		case SMALL:
			webView.loadUrl("javascript:changeFontSize('12')");
			break;
		case MIDDLE:
			webView.loadUrl("javascript:changeFontSize('18')");
			break;
		case BIG:
			webView.loadUrl("javascript:changeFontSize('24')");
			break;
		default:
			break;
		}
	}

	public void onPause() {
		webView.onPause();
	}

	public void release() {
		// Blank content and a cleared cache come before destroy, so the page is replaced and its
		// cached data dropped first; the WebView must not be used after this.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearCache(true);
		webView.removeAllViews();
		webView.destroy();
	}

	public void setonWebViewLoadListener(OnWebViewLoadListener listener) {
		this.loadListener = listener;
	}

	public interface OnWebViewLoadListener {
		public void onPageLoaded();

		public void onLoadFailed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.degest_des_form_source:
			Intent intent = new Intent();
			// Sends the digest last passed to showDigest, which is null if showDigest has never
			// been called.
			intent.putExtra("digest", digest);
			intent.setClass(getContext(), AppDesActivity.class);
			getContext().startActivity(intent);
			break;
		}
	}
}
