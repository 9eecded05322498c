/*
 * Shows a product's H5 page in a WebView. initViews sets up the WebView, and initData reads the
 * "ProductID" extra, asks ProductInfoExecutor for the product and loads its h5url. Links clicked
 * inside the page load in the same WebView, and onDestroy blanks and destroys the WebView.
 */
package com.seltatix.bridefen.reader.act;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommonActivity;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

/**
 * 预览H5页面
 *
 */
public class EditPreviewActivity extends CommonActivity {

    private ImageView backButton;
    private WebView webView;
    private String productId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_edit;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.edit_preview_title_bar_back);
        webView = (WebView) findViewById(R.id.edit_preview_webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // web设置

        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are turned on so that scripted H5 pages that keep state in
        // localStorage can run.
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms it out to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕大小

        setting.setDomStorageEnabled(true);
        // NARROW_COLUMNS lets the WebView narrow text columns so they fit the screen when the page
        // is zoomed.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);


    }

    @Override
    public void initData() {

        productId = getIntent().getStringExtra("ProductID");
        loadProduct();

    }

    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadProduct() {

        // The id string is turned into an int with StringUtils.parseInt when the request is built,
        // and 1 is passed as the executor's last argument.
        new ProductInfoExecutor(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result loads nothing, so the WebView stays blank.
                if (result != null) {
                    Product product = (Product) result;
                    loadPreviewPage(product.getH5url());
                }
            }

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
        }, StringUtils.parseInt(productId), 1).execute();
    }

    private void loadPreviewPage(String h5url) {
        webView.loadUrl(h5url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps navigation inside the
                // WebView, so link clicks are not handed to another app.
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
    protected void onDestroy() {
        // Empty HTML is loaded first to drop the current page, then the cache and child views are
        // cleared and the WebView is destroyed. super.onDestroy runs last, after the WebView is
        // torn down.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
