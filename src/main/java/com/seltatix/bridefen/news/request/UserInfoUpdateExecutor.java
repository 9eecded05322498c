package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UserInfoUpdateResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 修改个人信息: sends only the fields that are not null; a head image makes the body multipart.
 */
public class UserInfoUpdateExecutor extends BaseExecutor {

    public UserInfoUpdateExecutor(RequestCallback callback, String nickname, String birthday, Integer sex, String note, File headimage, String selfreport, String contact) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/updateuserinfo");
        if (nickname != null) {
            params.addBodyParameter("nickname", nickname);
        }
        if (birthday != null) {
            params.addBodyParameter("birthday", birthday);
        }
        if (sex != null) {
            params.addBodyParameter("sex", sex.toString());
        }
        if (note != null) {
            params.addBodyParameter("note", note);
        }
        if (headimage != null) {
            params.setMultipart(true);
            params.addBodyParameter("headimage", headimage);
        }
        if (selfreport != null) {
            params.addBodyParameter("selfreport", selfreport);
        }
        if (contact != null) {
            params.addBodyParameter("contact", contact);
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
                UserInfoUpdateResponse response = (UserInfoUpdateResponse) parseResponse((String) result);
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
        Logger.logWarn("UserInfoUpdateExecutor", json);
        return new Gson().fromJson(json, UserInfoUpdateResponse.class);
    }
}
