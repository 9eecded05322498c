package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UsersListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 设计师列表: one page of designers of a type (0 recommended, 1 by category) and category.
 */
public class DesignersListExecutor extends BaseExecutor {

    public DesignersListExecutor(RequestCallback callback, int type, int categoryid, int shownum, int pageno) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/contestservices/designers");
        params.addBodyParameter("type", StringUtils.intToString(type));
        params.addBodyParameter("categoryid", StringUtils.intToString(categoryid));
        params.addBodyParameter("shownum", StringUtils.intToString(shownum));
        params.addBodyParameter("pageno", StringUtils.intToString(pageno));
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (result == null) {
                callback.onFinished();
            } else {
                UsersListResponse response = (UsersListResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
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
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        Logger.logWarn("DesignersListExecutor", json);
        return new Gson().fromJson(json, UsersListResponse.class);
    }
}
