/*
 * Fetches a page from an endpoint for contests under way and reports it through a RequestCallback.
 * The constructor converts the paging ints with StringUtils.intToString into the inherited params,
 * and execute posts them. onSuccess decodes the reply with parseResponse and forwards the whole
 * RecommendContestsResponse on the success code. Otherwise it routes a NetError built from the
 * code and desc through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.RecommendContestsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 在投活动列表
 */
public class RecommendContestsExecutor extends BaseExecutor {

    public RecommendContestsExecutor(RequestCallback callback, int shownum, int pageno) {
        super();
        this.callback = callback;

        String url = "http://client.example/openapi/contestservices/underwaycontests";
        params = new RequestParams(url);
        // Only shownum and pageno are sent; no filter narrows the list.
        params.addBodyParameter("shownum", StringUtils.intToString(shownum));
        params.addBodyParameter("pageno", StringUtils.intToString(pageno));
    }

    @Override
    public void onStart() {
        if (null != callback) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // With a null callback nothing runs, not even parsing.
        if (null != callback) {
            if (null == result) {
                // A null reply calls onFinished instead of delivering data.
                callback.onFinished();
            } else {
                RecommendContestsResponse response = (RecommendContestsResponse) parseResponse((String) result);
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
        RecommendContestsResponse response = null;
        // Blank JSON yields null; other input is logged and decoded by a new Gson into
        // RecommendContestsResponse.
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("RecommendContestExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, RecommendContestsResponse.class);
        }
        return response;
    }

}
