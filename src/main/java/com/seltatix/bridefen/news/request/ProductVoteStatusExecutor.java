/*
 * Asks a vote status endpoint about one product and reports the answer to a RequestCallback. The
 * constructor puts productid and type into the inherited params as decimal strings, and execute
 * posts them. onSuccess decodes the reply with parseResponse. On the success code the callback
 * receives the response's result as an Integer; otherwise a NetError built from the code and desc
 * goes through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ProductVoteStatusResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ProductVoteStatusExecutor extends BaseExecutor {

    public ProductVoteStatusExecutor(RequestCallback callback, int productid, int type) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/productservices/vote/status";
        params = new RequestParams(url);
        params.addBodyParameter("productid", Integer.toString(productid));
        params.addBodyParameter("type", Integer.toString(type));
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
                ProductVoteStatusResponse response = (ProductVoteStatusResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    // Integer.valueOf turns the result into an Integer, so the callback gets that
                    // value rather than the response object.
                    callback.onSuccess(Integer.valueOf(response.getResult()));
                } else {
                    // Any other code becomes a NetError holding the server's code and desc,
                    // forwarded by this class's onError.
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
        ProductVoteStatusResponse response = null;
        // Blank JSON returns null; other input is logged and mapped onto
        // ProductVoteStatusResponse.
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("ProdcutInfoExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, ProductVoteStatusResponse.class);
        }
        return response;
    }
}
