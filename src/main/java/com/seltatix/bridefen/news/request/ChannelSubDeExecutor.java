package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ChannelSubscribleResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ChannelSubDeExecutor extends BaseExecutor {

    /**
     * 获得新闻精选列表 参数： categoryid int 分类ID shownum int 要显示的新闻数量 pageno int 第几页
     */
    public ChannelSubDeExecutor(RequestCallback requestCallback, int categoryId, int showNum, int pageNo) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/digestservices/digests");
        params.addBodyParameter("categoryid", StringUtils.intToString(categoryId));
        params.addBodyParameter("shownum", StringUtils.intToString(showNum));
        params.addBodyParameter("pageno", StringUtils.intToString(pageNo));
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
                ChannelSubscribleResponse response = (ChannelSubscribleResponse) parseResponse((String) result);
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
        if (error != null) {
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
            Logger.logWarn("ChannelSubDeExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, ChannelSubscribleResponse.class);
        }
        return rtnObj;
    }

}
