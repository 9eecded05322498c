/*
 * Loads the product groups of one contest by sending the contest id in a POST body, then passes
 * the group list to a RequestCallback. The constructor fixes the callback and the body params, and
 * execute() sends them by POST through the inherited execute. Each overridden hook reaches the
 * callback only when one is set. onSuccess parses the raw JSON into a ContestPriductGroupResponse
 * through parseResponse and then branches on the response code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ContestPriductGroupResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 赛事分类
 */
public class ContestProductGroupsRequest extends BaseExecutor {

    public ContestProductGroupsRequest(RequestCallback callback, int contestId) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/contestproductgroups");
        // Joining the int with "" gives the same decimal text as Integer.toString, so 7 becomes
        // contestid=7.
        params.addBodyParameter("contestid", contestId + "");

    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            // A null result ends the exchange with onFinished, so the callback gets neither data
            // nor an error.
            if (null == result) {
                callback.onFinished();
            } else {
                // The raw body must arrive as a String for this cast to succeed.
                ContestPriductGroupResponse response = (ContestPriductGroupResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // On code "00000000" only the group list is delivered, not the whole response.
                    // Other codes go to onError with code and description.
                    callback.onSuccess(response.getGrouplist());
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
        // This runs when onSuccess meets a code other than success, and also as the overridden
        // BaseExecutor hook. It does nothing when there is no callback.
        if (this.callback != null)
            this.callback.onError(error);
    }

    public void execute() {
        // Posts the params fixed in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        ContestPriductGroupResponse response = null;
        // Blank input yields null instead of a parsed object.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("ContestPriductGroupResponse", json);
            // Gson maps the JSON fields onto ContestPriductGroupResponse.
            response = new Gson().fromJson(json, ContestPriductGroupResponse.class);
            return response;
        }

    }

}
