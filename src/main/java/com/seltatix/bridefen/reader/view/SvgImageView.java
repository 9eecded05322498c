package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.seltatix.bridefen.reader.popup.SvgMenuPopup;
import com.seltatix.bridefen.reader.style.DoneListener;

import java.io.File;

/**
 * SVG 图片元素，由 WebView 绘制并拉伸到元素大小。菜单：替换。
 */
public class SvgImageView extends ImageElementView implements DoneListener {

	private WebView webView;
	private SvgMenuPopup menuPopup;

	public SvgImageView(Context context, boolean canBorder) {
		super(context, canBorder);
		webView = new WebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setFocusable(false);
		addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void showLocalFile(String path) {
		if (path == null) {
			webView.loadUrl("about:blank");
			return;
		}
		String url = Uri.fromFile(new File(path)).toString();
		String html = "<html><body style=\"margin:0;padding:0;\">"
				+ "<img src=\"" + url + "\" style=\"width:100%;height:100%;\"/></body></html>";
		webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
	}

	@Override
	protected void showMenu() {
		if (menuPopup == null) {
			menuPopup = new SvgMenuPopup(getContext());
			menuPopup.setListener(this);
		}
		showMenuPopup(menuPopup, menuPopup.getCenteredX(getWidth()), menuPopup.getAboveY(getHeight()));
	}

	/** 替换 */
	@Override
	public void onReplaceClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnReplacePhoto(this);
		}
	}
}
