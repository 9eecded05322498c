/*
 * Adds one item to the favorites by POSTing its type and cid, then reports the parsed response to
 * a RequestCallback. The constructor stores the callback and builds the body. execute() sends it
 * through the inherited execute. onStart and onSuccess act only when a callback is set. onError
 * also shows a toast with the error's response text, even when no callback is set.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CollectCommitResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 添加收藏
 */
public class FavoriteAddRequest extends BaseExecutor {

    public FavoriteAddRequest(RequestCallback callback, int type, String cid) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/favorite/add");
        // type is converted with StringUtils.intToString, and cid is sent as given.
        params.addBodyParameter("type", StringUtils.intToString(type));
        params.addBodyParameter("cid", cid);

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
                // A null result ends with onFinished and shows no toast.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                CollectCommitResponse response = (CollectCommitResponse) parseResponse((String) result);
                // Only the exact code "00000000" counts as added. Any other code is reported
                // through onError with the server code and description.
                if (response.getCode().equals("00000000")) {
                    // On success the whole CollectCommitResponse is delivered.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // This path goes through onError, so the server description is also shown as a
                    // toast.
                    onError(error);
                }
            }
        }

    }

    @Override
    public void onError(NetError error) {
        if (this.callback != null)
            this.callback.onError(error);
        // The toast runs after the error is relayed, and it runs whether or not a callback is set,
        // so every call to onError shows the NetError's response text.
        ToastUtils.show(error.getResponseError());
    }

    public void execute() {
        // Posts the body built in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CollectCommitResponse response = null;
        // A blank body yields null.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CollectCommitResponse", json);
            // Gson maps the JSON onto CollectCommitResponse.
            response = new Gson().fromJson(json, CollectCommitResponse.class);
            return response;
        }

    }

}
