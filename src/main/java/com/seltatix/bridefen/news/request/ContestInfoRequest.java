/*
 * Fetches the data of one contest by sending its id in a POST body, then hands the parsed result
 * to a RequestCallback. The constructor stores the callback and builds the request params.
 * execute() sends those params through the inherited execute. The overridden hooks pass start,
 * success and error on to the callback, but only when a callback is set. onSuccess turns the raw
 * JSON into a ContestInfoResponse through parseResponse and sorts the outcome by the response
 * code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ContestInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 赛事数据
 */
public class ContestInfoRequest extends BaseExecutor {
    public ContestInfoRequest(RequestCallback callback, int contestId) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/contestinfo");
        // The int id is sent as decimal text, so 42 becomes contestid=42.
        params.addBodyParameter("contestid", Integer.toString(contestId));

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
                callback.onFinished();
            } else {
                // The result must be the raw JSON String, since any other non-null type fails this
                // cast.
                ContestInfoResponse response = (ContestInfoResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    Logger.logDebug("ContestInfoExecutor", "success");
                    // On success the whole parsed response is delivered, not just a part of it.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Any other code becomes a NetError holding the server code and description,
                    // and it goes through this class's onError.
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
        // Sends the params built in the constructor, so every call posts the same body.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        ContestInfoResponse response = null;
        // A blank body returns null before anything is logged or parsed.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("ContesInfoExecutor", "ContesInfoExecutor" + json.toString());
            // A new Gson is made on each call, and it maps the JSON fields onto
            // ContestInfoResponse by name.
            response = new Gson().fromJson(json, ContestInfoResponse.class);
            return response;
        }
    }
}
