/*
 * Fetches a page from the product forms endpoint and reports through a RequestCallback. The
 * constructor writes four numeric fields into the inherited params, and execute posts them.
 * onSuccess decodes the reply with parseResponse and forwards the whole ProductFormResponse on the
 * success code. Otherwise it wraps the code and desc into a NetError and sends it through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ProductFormResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ProductFormsExecutor extends BaseExecutor {

    public ProductFormsExecutor(RequestCallback callback, int showtype, int productid, int shownum, int pageno) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/contestservices/productforms";
        params = new RequestParams(url);
        // Field order differs from the constructor's argument order, and showtype is sent under
        // "type"; e.g. showtype 2 and pageno 1 give type="2" and pageno="1".
        params.addBodyParameter("productid", Integer.toString(productid));
        params.addBodyParameter("shownum", Integer.toString(shownum));
        params.addBodyParameter("type", Integer.toString(showtype));
        params.addBodyParameter("pageno", Integer.toString(pageno));
    }

    @Override
    public void onStart() {
        if (null != callback) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (null != callback) {
            if (null == result) {
                callback.onFinished();
            } else {
                ProductFormResponse response = (ProductFormResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    callback.onSuccess(response);
                } else {
                    // Non-success replies keep the server's code and desc in the NetError, so the
                    // callback sees the server's own wording.
                    NetError netError = new NetError();
                    netError.setResponseCode(response.getCode());
                    netError.setResponseError(response.getDesc());
                    onError(netError);
                }
            }
        }
    }

    @Override
    public void onError(NetError netError) {
        if (null != callback) {
            callback.onError(netError);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        ProductFormResponse response = null;
        // Blank JSON returns null; otherwise the reply is logged and decoded by a fresh Gson.
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("ProductFormsExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, ProductFormResponse.class);
        }
        return response;
    }
}
