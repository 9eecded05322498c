/*
 * Removes several favorites in one POST by sending the types and cids strings, then reports the
 * parsed response to a RequestCallback. The constructor stores the callback and builds the body,
 * and execute() sends it through the inherited execute. onStart and onSuccess do nothing without a
 * callback. onError relays the error when a callback is set and then always shows a toast with the
 * error's response text.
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
 * 收藏批量取消
 */
public class FavoriteBatchDeleteRequest extends BaseExecutor {

    public FavoriteBatchDeleteRequest(RequestCallback callback, String types, String cids) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/favorite/batchdelete");
        // types and cids are passed on unchanged, and this class does no splitting or joining, so
        // callers must supply them in the form the server reads.
        params.addBodyParameter("types", types);
        params.addBodyParameter("cids", cids);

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
                if (response.getCode().equals("00000000")) {
                    // Only the exact code "00000000" reaches here, and the whole response is
                    // delivered.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Any other code becomes a NetError with the server code and description, and
                    // it is relayed and shown as a toast.
                    onError(error);
                }
            }
        }

    }

    @Override
    public void onError(NetError error) {
        if (this.callback != null)
            this.callback.onError(error);
        // The toast is shown after relaying, even with no callback set.
        ToastUtils.show(error.getResponseError());
    }

    public void execute() {
        // Posts the body built in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CollectCommitResponse response = null;
        // A blank body returns null without parsing.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CollectBatchCancelExecutor", json);
            // Gson maps the JSON onto CollectCommitResponse.
            response = new Gson().fromJson(json, CollectCommitResponse.class);
            return response;
        }

    }

}
