package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CategoriesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 获取分类列表
 */
public class CategoriesExecutor extends BaseExecutor {

    public CategoriesExecutor(RequestCallback requestCallback, String categoryid) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/categoryservices/categories");
        if (!StringUtils.isBlank(categoryid)) {
            params.addBodyParameter("categoryid", categoryid);
        }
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
                CategoriesResponse response = (CategoriesResponse) parseResponse((String) result);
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
        super.execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CategoriesResponse rtnObj = null;
        if (StringUtils.isBlank(json)) {
            rtnObj = null;
        } else {
            Logger.logWarn("CategoriesExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, CategoriesResponse.class);
        }
        return rtnObj;
    }

}
