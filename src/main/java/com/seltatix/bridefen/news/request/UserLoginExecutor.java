package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UserResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 登录: logs in with the phone number and the md5 password.
 */
public class UserLoginExecutor extends BaseExecutor {

    private String phone;
    private String password;

    public UserLoginExecutor(RequestCallback callback, String phone, String password) {
        this.callback = callback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/login");
        this.phone = phone;
        this.password = password;
        params.addBodyParameter("phone", phone);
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
                UserResponse response = (UserResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    keepLoggedIn(response, phone, password);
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

    /**
     * Keeps the answered user as the session's and the stored one (UserRegisterExecutor too): they let
     * AutoLoginManager log in again on the next start.
     */
    static void keepLoggedIn(UserResponse response, String phone, String password) {
        User user = new User();
        user.setUserid(response.getUserid());
        user.setUsername(response.getUsername());
        user.setNickname(response.getNickname());
        user.setUsericonurl(response.getUsericonurl());
        user.setType(response.getType());
        user.setPhone(phone);
        user.setPswd(password);
        user.setToken(response.getToken());
        Session.currentUser = user;
        Session.cachedUserId = response.getUserid();
        Session.token = response.getToken();
        UserDao.replaceUser(user);
    }

    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // the answer carries the session token, so its body is not logged
        Logger.logWarn("UserLoginExecutor", "response received");
        return new Gson().fromJson(json, UserResponse.class);
    }
}
