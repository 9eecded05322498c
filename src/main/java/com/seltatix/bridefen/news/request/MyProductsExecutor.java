/*
 * Fetches one page of the user's own submissions of a given type and reports the parsed
 * ProductListResponse to the RequestCallback. Type, page size and page number are fixed as POST
 * body parameters when the object is built, and execute sends them. onSuccess parses the String
 * body and forwards the response when the code is "00000000". Any other code is wrapped in a
 * NetError and passed to onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 我的投稿
 */
public class MyProductsExecutor extends BaseExecutor {

    public MyProductsExecutor(RequestCallback callback, int type, int shownum, int pageno) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/myproducts");
        // The three ints are sent as decimal strings; type 1, shownum 20 and pageno 1 send type=1,
        // shownum=20 and pageno=1.
        params.addBodyParameter("type", Integer.toString(type));
        params.addBodyParameter("shownum", Integer.toString(shownum));
        params.addBodyParameter("pageno", Integer.toString(pageno));
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object dataObj) {
        if (callback != null) {
            if (dataObj == null) {
                // A null body ends the call through onFinished only.
                callback.onFinished();
            } else {
                ProductListResponse productListResponse = (ProductListResponse) parseResponse((String) dataObj);
                if (productListResponse.getCode().equals("00000000")) {
                    callback.onSuccess(productListResponse);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(productListResponse.getCode());
                    error.setResponseError(productListResponse.getDesc());
                    // Failure goes through onError so the null check on callback applies there
                    // too.
                    onError(error);
                }
            }
        }
    }

    @Override
    public void onError(NetError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, this.params);
    }

    /**
     * Returns null for blank text; otherwise the text is logged and mapped to ProductListResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("DesignerProductsExecutor", json);
            return new Gson().fromJson(json, ProductListResponse.class);
        }
    }
}
