package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ProductListExecutor2 extends BaseExecutor {

    /**
     * 得奖作品列表 参数： awardcategoryid int 奖项分类ID shownum int 要显示的数量 pageno int 第几页
     */
    public ProductListExecutor2(RequestCallback requestCallback, int awardcategoryid, int shownum, int pageno) {
        callback = requestCallback;
        params = new RequestParams("http://client.readerapp.example/openapi/productservices/awardproducts");
        params.addBodyParameter("awardcategoryid", Integer.toString(awardcategoryid));
        params.addBodyParameter("shownum", Integer.toString(shownum));
        params.addBodyParameter("pageno", Integer.toString(pageno));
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
                ProductListResponse response = (ProductListResponse) parseResponse((String) result);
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
            Gson gson = new com.google.gson.Gson();
            rtnObj = gson.fromJson(json, ProductListResponse.class);
        }
        return rtnObj;
    }
}
