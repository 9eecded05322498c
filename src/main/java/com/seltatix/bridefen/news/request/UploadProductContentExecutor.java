package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 上传作品内容: saves the product's H5 model, sent as its JSON text in "data".
 */
public class UploadProductContentExecutor extends BaseExecutor {

    public UploadProductContentExecutor(RequestCallback callback, int type, String productid, H5DataModel<?> model) {
        this.callback = callback;
        params = new RequestParams("http://api.example/openapi/h5services/uploadproductcontent");
        params.addBodyParameter("producttype", StringUtils.intToString(type));
        params.addBodyParameter("productid", productid);
        params.addBodyParameter("data", new GsonBuilder().disableHtmlEscaping().create().toJson(model));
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
        Logger.logWarn("UploadProductContentExecutor", json);
        return new Gson().fromJson(json, BaseResponse.class);
    }
}
