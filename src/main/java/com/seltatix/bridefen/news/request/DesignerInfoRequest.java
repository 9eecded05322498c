/*
 * Retrieves one user's info by sending the user id in a POST body, and delivers the user object
 * taken from the response. The constructor stores the callback and builds the params, and
 * execute() posts them through the inherited execute. The overridden hooks relay to the callback
 * only when it is non-null. onSuccess parses the JSON through parseResponse into a
 * DesignerInfoResponse and branches on its code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.DesignerInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 设计师用户信息
 */
public class DesignerInfoRequest extends BaseExecutor {
    public DesignerInfoRequest(RequestCallback callback, int userId) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/userinfo");
        // The int id is sent as decimal text, so 1001 becomes userid=1001.
        params.addBodyParameter("userid", Integer.toString(userId));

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
                // A null result ends with onFinished and not an error.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                DesignerInfoResponse response = (DesignerInfoResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // Only the user object from getUser reaches the callback, not the code or the
                    // description.
                    callback.onSuccess(response.getUser());
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Any other code goes to onError as a NetError with the server code and
                    // description.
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
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        DesignerInfoResponse response = null;
        // A blank body yields null.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("DesignerHomeExecutor", json);
            // Gson maps the JSON onto DesignerInfoResponse.
            response = new Gson().fromJson(json, DesignerInfoResponse.class);
            return response;
        }
    }
}
