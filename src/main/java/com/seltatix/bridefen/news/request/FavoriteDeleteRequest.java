/*
 * Removes one favorite by POSTing its type and cid, then reports the parsed response to a
 * RequestCallback. The constructor stores the callback and builds the body. execute() sends the
 * body through the inherited execute. onStart and onSuccess reach the callback only when one is
 * set. onError relays the NetError when a callback exists and then shows its response text as a
 * toast. The same response type, CollectCommitResponse, is parsed here as in the add and
 * batch-delete requests.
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
 * 取消收藏
 */
public class FavoriteDeleteRequest extends BaseExecutor {

    public FavoriteDeleteRequest(RequestCallback callback, int type, String cid) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/favorite/delete");
        // type is converted with StringUtils.intToString, and cid is sent as given, so a null cid
        // is not filtered out here.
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
        // Without a callback nothing is parsed or toasted. A null result ends the call with
        // onFinished rather than onSuccess or onError.
        if (callback != null) {
            if (null == result) {
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                CollectCommitResponse response = (CollectCommitResponse) parseResponse((String) result);
                // Only the exact code "00000000" is success. Other codes go to onError with the
                // server code and description.
                if (response.getCode().equals("00000000")) {
                    // On success the whole CollectCommitResponse is delivered.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Routing through onError means the server description is also shown as a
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
        // The toast runs after relaying and whether or not a callback is set, so every call to
        // onError shows the NetError's response text.
        ToastUtils.show(error.getResponseError());
    }

    public void execute() {
        // Posts the body built in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CollectCommitResponse response = null;
        // A blank body yields null without logging.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CollectCancelExecutor", json);
            // Gson maps the JSON onto CollectCommitResponse.
            response = new Gson().fromJson(json, CollectCommitResponse.class);
            return response;
        }

    }
}
