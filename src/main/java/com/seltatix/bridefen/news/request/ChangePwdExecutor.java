package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ChangePwdExecutor extends BaseExecutor {
    /**
     * 根据老密码更改用户密码 参数： userid String 用户ID oldpassword
     * String 原密码 newpassword String 新密码
     */
    public ChangePwdExecutor(RequestCallback requestCallback, String userid, String oldpassword, String newpassword) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/changepassword");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("oldpassword", oldpassword);
        params.addBodyParameter("newpassword", newpassword);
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
                BaseResponse response = (BaseResponse) parseResponse((String) result);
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
            Logger.logWarn("ChangePwdExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, BaseResponse.class);
        }
        return rtnObj;
    }

}
