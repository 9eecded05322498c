/*
 * Base for sharing through a platform's web pages shown in a WebView. bindWebView installs the
 * inner client, stores the page listener and target, and loads the subclass's start URL. The
 * client then reports load progress, completion and errors to the listener. When a page whose URL
 * begins with the base URL starts to load, the client stops it and passes the URL to onUrlMatched
 * instead of showing it. Posting is done by the subclass's sendRequest and postText, which report
 * through ShareCallback.
 */
package com.bridefen.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ShareAbstract {
    public interface PageListener {
        public void onLoadProcess();
        public void onLoadFinish();
        public void onLoadError();
    }
    
    protected String cookie ="";
    protected String startUrl ="";
    protected String referrer = "";
    protected String baseUrl = ""; 
    /**
     * Bound to the Looper of the thread that builds the object, so the object must be built on a
     * thread with a Looper, normally the main thread.
     */
    protected final Handler handler = new Handler();
    protected PageListener listener;
    protected Context context;
    protected ShareTarget target;
    
    public String getBaseUrl() {
        return baseUrl;
    }

    public ShareAbstract(Context context) {
        this.context = context;
    }
    
    /**
     * The listener and target are stored before loadUrl, so callbacks from the first page already
     * see them.
     */
    public void bindWebView(WebView webview, PageListener listener, ShareTarget target) {
        webview.setWebViewClient(new ShareWebViewClient());
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setBuiltInZoomControls(true);
        
        this.listener = listener;
        this.target = target;
        webview.loadUrl(getStartUrl());
    }

    public abstract void sendRequest(String text, String imagePath, ShareCallback callback);

    public abstract void postText(String text, ShareCallback callback);  
    
    public abstract boolean isValid();
    
    // Called when a page under the base URL starts loading; the load is stopped first
    public abstract void onUrlMatched(String url);
    
    public abstract String getStartUrl();
    public abstract boolean unbind();
    
    class ShareWebViewClient extends WebViewClient {
        private String lastLoadedUrl = "";
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ShareAbstract", "Redirect URL: " + url);
            boolean result = true;
            if (!url.contains("touch")) {
                view.loadUrl(url);
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {
                listener.onLoadError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("ShareAbstract", "onPageStarted URL: " + url);
            super.onPageStarted(view, url, favicon);
            boolean goLogin = true;
            // lastLoadedUrl keeps the same URL from matching twice in a row. baseUrl defaults to
            // "", and every URL starts with "", so unless a subclass sets it, the first page that
            // starts loading is the one that matches.
            synchronized(lastLoadedUrl){
                if (!lastLoadedUrl.equals(url)) {
                    if (url.startsWith(getBaseUrl())) {
                        goLogin = false;
                        view.stopLoading();
                        lastLoadedUrl = url;
                        onUrlMatched(url);
                    }
                }
            }
            // A repeated URL, or one outside the base URL, is reported as ordinary load progress.
            if (goLogin) {
                if (listener != null) {
                    listener.onLoadProcess();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("ShareAbstract", "onPageFinished URL: " + url);
            super.onPageFinished(view, url);
            if (listener != null) {
                listener.onLoadFinish();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView give up any page with a certificate error; the listener
            // is not told from this method.
            handler.cancel();
        }
    }
}
