package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CategorySubSortExecutor extends BaseExecutor {
    /**
     * 重新排序用户的新闻分类 参数： categoryids 分类ID列表
     */

    public CategorySubSortExecutor(RequestCallback requestCallback, String categoryid) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/category/sort");
        params.addBodyParameter("categoryids", categoryid);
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
            BaseResponse response = (BaseResponse) parseResponse((String) result);
            if (response.getCode().equals("00000000")) {
                callback.onSuccess(null);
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
            Logger.logWarn("CategorySubSortExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, BaseResponse.class);
        }
        return rtnObj;
    }

}
