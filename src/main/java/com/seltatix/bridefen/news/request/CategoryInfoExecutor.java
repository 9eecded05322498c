package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CategoryInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CategoryInfoExecutor extends BaseExecutor {

    /**
     * 获得指定分类信息 参数： categoryid
     */
    public CategoryInfoExecutor(RequestCallback requestCallback, String oneCategoryID) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/categoryservices/categoryinfo");
        params.addBodyParameter("categoryid", oneCategoryID);
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            callback.onFinished();
        } else {
            CategoryInfoResponse response = (CategoryInfoResponse) parseResponse((String) result);
            if (response.getCode().equals("00000000")) {
                callback.onSuccess(response.getCategory());
            } else {
                NetError error = new NetError();
                error.setResponseCode(response.getCode());
                error.setResponseError(response.getDesc());
                onError(error);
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
        super.execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        Object rtnObj = null;
        if (StringUtils.isBlank(json)) {
            rtnObj = null;
        } else {
            Logger.logWarn("CategoryInfoExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, CategoryInfoResponse.class);
        }
        return rtnObj;
    }

}
