/*
 * Loads a product using the id in the Intent, then shows its title and its H5 page in a WebView
 * and offers a popup of follow-up actions. loadProductDetail requests the Product and, on success,
 * sets product and calls loadWebPage. The popup calls back through SharePreviewListener to open
 * the product details, copy the page URL, or turn a WebView screenshot into a poster in
 * MakePosterActivity. product stays null until the request succeeds.
 */
package com.seltatix.bridefen.reader.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommonActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.popup.SharePreviewPopup;
import com.seltatix.bridefen.reader.util.FileUtils;
import com.seltatix.bridefen.reader.util.ViewCapture;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

/**
 * 作品预览界面
 */
public class PreviewAndSaveActivity extends CommonActivity
        implements SharePreviewPopup.SharePreviewListener {

    private ImageView moreButton;
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;

    private String productId;
    private Product product;
    private SharePreviewPopup morePopup;


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_preview_finish;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        moreButton = (ImageView) findViewById(R.id.savet_preview_more);
        backButton = (ImageView) findViewById(R.id.save_preview_back);
        titleView = (TextView) findViewById(R.id.save_preview_title);
        webView = (WebView) findViewById(R.id.save_preview_webview);

        // JavaScript, DOM storage and script-opened windows are enabled for the H5 page. Zoom is
        // turned off, and the wide viewport is used without overview fitting.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }


    @Override
    public void initData() {
        // The id arrives as a string and is parsed to an int for the request.
        productId = getIntent().getStringExtra("productId");
        loadProductDetail();
    }


    @Override
    public void initListeners() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadProductDetail() {
        new ProductInfoExecutor(new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(NetError error) {
                ToastUtils.show(error.getResponseError());
            }

            @Override
            public void onSuccess(Object response) {
                // A null response is ignored, which leaves product null and the page blank.
                if (response != null) {
                    product = (Product) response;
                    titleView.setText(product.getTitle());
                    loadWebPage(product.getH5url());
                }
            }
        }, StringUtils.parseInt(productId), 1).execute();
    }


    private void loadWebPage(final String url) {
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
                // Links are loaded in this same WebView; returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    private void showMorePopup() {
        // A new popup is created on each tap and kept in morePopup so that onBecomeHbClick can
        // dismiss it. product may still be null if loading has not succeeded yet.
        morePopup = new SharePreviewPopup(this);
        morePopup.showAtLocation(webView, Gravity.BOTTOM, 0, DisplayHelper.dpToPx(this, 10));
        morePopup.setProduct(product, 1);
        morePopup.setListener(this);
    }


    @Override
    protected void onPause() {
        // The page is reloaded every time the screen pauses.
        webView.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Blank content is loaded, the cache is cleared and child views are removed before
        // destroy, all ahead of super.onDestroy.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onProductInfoClick() {
        Intent intent = new Intent();
        intent.putExtra("product", product);
        intent.setClass(this, ProductDesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCopyUrlClick() {
        // The URL is copied only when the product has loaded, but the toast is shown either way.
        if (product != null) {
            com.seltatix.bridefen.reader.util.StringUtils.copyToClipboard(product.getH5url(), this);
        }

        ToastUtils.show("复制成功");
    }

    @Override
    public void onBecomeHbClick() {
        //截图
        Bitmap bitmap = ViewCapture.capture(webView);
        String pathName = FileUtils.saveBitmap(bitmap, ReaderPaths.getScreenshotDir(), "webview");

        Intent intent = new Intent();
        intent.putExtra("product", product);
        intent.putExtra("path", pathName);
        intent.setClass(this, MakePosterActivity.class);
        startActivity(intent);

        morePopup.dismiss();

    }

}
