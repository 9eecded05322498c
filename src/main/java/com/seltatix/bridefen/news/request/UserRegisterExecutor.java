package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UserResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 注册: registers a phone number with its sms code and the md5 password, then keeps the new user logged in.
 */
public class UserRegisterExecutor extends BaseExecutor {

    private String phone;
    private String password;

    public UserRegisterExecutor(RequestCallback callback, String username, String password, String phone, String verifycode, String invitecode) {
        this.callback = callback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/register");
        this.phone = phone;
        this.password = password;
        if (username != null) {
            params.addBodyParameter("username", username);
        }
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("verifycode", verifycode);
        // "-1" when no invite code was entered
        params.addBodyParameter("invitecode", invitecode);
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
                UserResponse response = (UserResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    UserLoginExecutor.keepLoggedIn(response, phone, password);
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
        // the answer carries the session token, so its body is not logged
        Logger.logWarn("UserRegisterExecutor", "response received");
        return new Gson().fromJson(json, UserResponse.class);
    }
}
