/*
 * Shows a web page passed in the launching intent inside a WebView, under a title bar whose back
 * button closes the screen. initData reads html_url and html_name, loads the URL, and installs
 * clients that drive a progress bar and keep followed links in the same WebView. onPause reloads
 * the page, and onDestroy blanks and destroys the WebView.
 */
package com.seltatix.bridefen.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.widget.TitleBar;

public class HtmlActivity extends CommonActivity {

	private TitleBar titleBar;
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public int getLayoutId() {
		return R.layout.activity_html;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.html_title_bar);
		webView = (WebView) findViewById(R.id.html_wv);
		
		WebSettings webSettings = webView.getSettings(); // 获取设置对象
		webSettings.setJavaScriptEnabled(true); // 开启Java脚本支持
		webSettings.setBuiltInZoomControls(false); // 关闭缩放工具
		webSettings.setSupportZoom(false); // 关闭缩放支持
		webSettings.setDefaultTextEncodingName("utf-8"); // 设置网页编码

		// A wide viewport honours the page's viewport meta tag, and with overview mode off the
		// page is not zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		// DOM storage lets pages use localStorage and sessionStorage.
		webSettings.setDomStorageEnabled(true);
		
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		progressBar = (ProgressBar) findViewById(R.id.html_wv_pb);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String htmlName = intent.getStringExtra("html_name");
		String htmlUrl = intent.getStringExtra("html_url");
		// If StringUtils.isBlank reports the name as blank, the URL itself becomes the title.
		String htmlTitle = StringUtils.isBlank(htmlName) ? htmlUrl : htmlName;
		
		titleBar.setButtonsVisible(true, false).setLeftBackground(R.drawable.bar_back).setTitle(htmlTitle);
		
		webView.loadUrl(htmlUrl);

		// 更新加载进度，加载完成后隐藏进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Nothing here shows the bar again once it is hidden, so later link loads run
				// without it.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		// 链接在当前WebView中打开，并把标题设为该链接
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 返回true，代表当前url跳转的页面还是在当前这个webview里面显示
				// The title switches to the raw URL of each followed link, replacing html_name.
				titleBar.setTitle(url);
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
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Each pause reloads the current page in the WebView.
		webView.reload();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 清空页面内容并释放缓存
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearCache(true);
		webView.removeAllViews();
		// destroy comes after the other calls, because a destroyed WebView may not be used again.
		webView.destroy();
		super.onDestroy();
	}
}
