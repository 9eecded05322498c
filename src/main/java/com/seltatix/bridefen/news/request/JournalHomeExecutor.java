/*
 * Loads the journal home page with a parameterless POST and reports the parsed JournalHomeResponse
 * to the RequestCallback. The raw body reaches onSuccess as an Object, is cast to String and
 * parsed by parseResponse. The code field then decides the outcome: "00000000" means success, and
 * anything else is turned into a NetError for onError. A null callback silences every
 * notification.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.JournalHomeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 期刊首页
 */
public class JournalHomeExecutor extends BaseExecutor {

    public JournalHomeExecutor(RequestCallback callback) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/journalhomepage");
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
                callback.onFinished();
            } else {
                JournalHomeResponse response = (JournalHomeResponse) parseResponse((String) dataObj);
                // The check is an exact string match, so "0" or a padded code is treated as an
                // error.
                if (response.getCode().equals("00000000")) {
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // The NetError carries the server's own code and desc unchanged, so the caller
                    // can show or branch on them.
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
     * Blank input returns null without logging; otherwise the body is logged and mapped with Gson.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("DesignerProductsExecutor", json);
            return new Gson().fromJson(json, JournalHomeResponse.class);
        }
    }
}
