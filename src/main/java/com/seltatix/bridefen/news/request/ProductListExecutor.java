/*
 * Fetches a page of products for a contest, optionally narrowed to a group, and reports through a
 * RequestCallback. The constructor builds the form in the inherited params, and execute posts it.
 * onSuccess decodes the reply with parseResponse and forwards the whole ProductListResponse on the
 * success code. Otherwise it routes a NetError built from the code and desc through onError.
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

public class ProductListExecutor extends BaseExecutor {

    public ProductListExecutor(RequestCallback callback, int contestid, String groupid, int shownum, int pageno) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/productservices/products";
        params = new RequestParams(url);
        params.addBodyParameter("contestid", Integer.toString(contestid));
        // groupid is optional: a null or blank value leaves the "groupid" key out, while the three
        // int fields are always sent.
        if (!StringUtils.isBlank(groupid)) {
            params.addBodyParameter("groupid", groupid);
        }
        // Paging values go out as decimal text, e.g. shownum 10 and pageno 3 become "10" and "3".
        params.addBodyParameter("shownum", Integer.toString(shownum));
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
            // A null reply ends with onFinished and nothing is parsed.
            if (null == result) {
                callback.onFinished();
            } else {
                ProductListResponse response = (ProductListResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    callback.onSuccess(response);
                } else {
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
        ProductListResponse response = null;
        // Blank input returns null; otherwise the JSON is logged and decoded by a new Gson.
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("ProductListExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, ProductListResponse.class);
        }
        return response;
    }
}
