package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 重置密码: sets a new md5 password for the phone number, checked by its sms code.
 */
public class ResetPasswordExecutor extends BaseExecutor {

    public ResetPasswordExecutor(RequestCallback callback, String phone, String verifycode, String password) {
        this.callback = callback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/resetpassword");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("verifycode", verifycode);
        params.addBodyParameter("password", password);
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
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        Logger.logWarn("ResetPasswordExecutor", json);
        return new Gson().fromJson(json, BaseResponse.class);
    }
}
