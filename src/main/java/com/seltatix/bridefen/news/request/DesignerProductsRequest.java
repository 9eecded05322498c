/*
 * Fetches one page of a designer's products by POSTing the user id, the contest id and the paging
 * values, then passes the parsed product list response to a RequestCallback. The constructor
 * stores the callback and fills the body. execute() sends the body by POST through the inherited
 * execute. The overridden hooks relay start, success and error only when a callback is set.
 * onSuccess converts the JSON through parseResponse into a ProductListResponse and branches on its
 * code.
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
 * 设计师作品
 */
public class DesignerProductsRequest extends BaseExecutor {

    public DesignerProductsRequest(RequestCallback callback, String userId, int contestId, int showNum, int pageNo) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/designerproducts");
        // userId is passed through as given, unlike the int params, which are converted to text.
        params.addBodyParameter("userid", userId);
        // contestId is sent under the body key type, not contestid.
        params.addBodyParameter("type", Integer.toString(contestId));
        // showNum and pageNo go as decimal text, so showNum 10 and pageNo 2 give shownum=10 and
        // pageno=2.
        params.addBodyParameter("shownum", Integer.toString(showNum));
        params.addBodyParameter("pageno", Integer.toString(pageNo));

    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (null == result) {
                // A null result reports onFinished and not an error.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                ProductListResponse response = (ProductListResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // Only the exact code "00000000" is success, and the full list response is
                    // passed on. Other codes go to onError with code and description.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    onError(error);
                }
            }
        }

    }

    @Override
    public void onError(NetError error) {
        if (this.callback != null)
            this.callback.onError(error);
    }

    public void execute() {
        // Posts the body filled in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        ProductListResponse response = null;
        // A blank body returns null without parsing.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("DesignerProductsExecutor", json);
            // Gson maps the JSON onto ProductListResponse.
            response = new Gson().fromJson(json, ProductListResponse.class);
            return response;
        }

    }
}
