package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.AppInfoList;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BindResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.AppUtils;
import com.seltatix.bridefen.util.Base64Utils;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class BindExecutor extends BaseExecutor {

    /**
     * userid 用户ID；附加信息为AppInfoList对象json序列化后Base64编码后的字符串，传入的extrainfo不使用
     */
    public BindExecutor(RequestCallback requestCallback, String userid, String extrainfo) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/userservices/bind");
        params.addBodyParameter("userid", userid);

        AppInfoList list = AppUtils.getInstalledApps(MyApplication.getInstance().appContext2);
        extrainfo = new Gson().toJson(list);
        extrainfo = Base64Utils.encode(extrainfo);
        params.addBodyParameter("extrainfo", extrainfo);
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
                BindResponse response = (BindResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    Session.cachedUserId = response.getUserid();
                    UserDao.saveUserIdFromResponse(response);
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
            Logger.logWarn("BindExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, BindResponse.class);
        }
        return rtnObj;
    }

}
