package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.AwardOpusListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class AwardOpusListExecutor extends BaseExecutor {

    /**
     * 获得奖项作品列表 参数说明: 参数： awardcategoryid int 奖项分类ID
     * shownum int 要显示的数量
     * pageno int 第几页
     */
    public AwardOpusListExecutor(RequestCallback requestCallback, int awardCategoryid, int showNum, int pageNo) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/productservices/awardproducts");
        params.addBodyParameter("awardcategoryid", awardCategoryid + "");
        params.addBodyParameter("shownum", showNum + "");
        params.addBodyParameter("pageno", pageNo + "");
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
                AwardOpusListResponse response = (AwardOpusListResponse) parseResponse((String) result);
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
            Logger.logWarn("AwardOpusListExecutor", json);
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, AwardOpusListResponse.class);
        }
        return rtnObj;
    }

}
