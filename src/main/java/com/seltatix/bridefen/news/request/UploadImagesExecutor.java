package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ImagesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 上传多张图片: uploads the images in the map's order, each file under its hash; the callback gets the uploaded Images in that order.
 */
public class UploadImagesExecutor extends BaseExecutor {

    public UploadImagesExecutor(RequestCallback callback, LinkedHashMap<String, String> images) {
        this.callback = callback;
        params = new RequestParams("http://api.example/openapi/h5services/uploadimages");
        params.setMultipart(true);
        if (images != null) {
            for (Map.Entry<String, String> entry : images.entrySet()) {
                params.addBodyParameter(entry.getKey(), new File(entry.getValue()));
            }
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
                ImagesResponse response = (ImagesResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    callback.onSuccess(response.getImagelist());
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
        Logger.logWarn("UploadImagesExecutor", json);
        return new Gson().fromJson(json, ImagesResponse.class);
    }
}
