package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CheckCollectStateResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CheckCollectStateExecutor extends BaseExecutor {

    /**
     * 查看收藏状态 type int 类型 cid String 收藏的ID
     * @param addFromType 收藏类型
     */
    public CheckCollectStateExecutor(RequestCallback requestCallback, int addFromType, String cid) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/favorite/status");
        params.addBodyParameter("type", StringUtils.intToString(addFromType));
        params.addBodyParameter("cid", cid);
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
                CheckCollectStateResponse response = (CheckCollectStateResponse) parseResponse((String) result);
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
        Object rtnObj = null;
        if (StringUtils.isBlank(json)) {
            rtnObj = null;
        } else {
            Logger.logWarn("CheckCollectStateExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, CheckCollectStateResponse.class);
        }
        return rtnObj;
    }

}
