package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.VerifycodeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class UserVerifycodeExecutor extends BaseExecutor {

    /**
     * @param userid String 用户ID
     * @param verifycodetype int 验证码类型
     * @param mobile String 手机号码
     * @param type int 类型
     */
    public UserVerifycodeExecutor(RequestCallback requestCallback, String userid, String mobile, int verifycodetype,
            int type) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/verifycode");
        if (!StringUtils.isBlank(userid)) {
            params.addBodyParameter("userid", userid);
        }
        params.addBodyParameter("verifycodetype", StringUtils.intToString(verifycodetype));
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", StringUtils.intToString(type));
    }

    @Override
    public void onStart() {
        if (callback != null && !loggingEnabled) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (result == null) {
                callback.onFinished();
            } else {
                VerifycodeResponse response = (VerifycodeResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    Session.cachedUserId = response.getUserid();
                    UserDao.saveUserId(response.getUserid());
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
            Logger.logWarn("UserVerifycodeExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, VerifycodeResponse.class);
        }
        return rtnObj;
    }
}
