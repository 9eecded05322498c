package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ImageResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.util.ImageCompressor;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 上传图片: uploads one local image with its hash; the callback gets the uploaded Image.
 */
public class UploadImageExecutor extends BaseExecutor {

    public UploadImageExecutor(RequestCallback callback, String localPath, String hash) {
        this.callback = callback;
        params = new RequestParams("http://api.example/openapi/h5services/uploadimage");
        params.setMultipart(true);
        // The editor reads the picture back from the image directory after the upload (its size, its local copy).
        ImageCompressor.compressImage(localPath, ReaderPaths.getImageDir());
        params.addBodyParameter("image", new File(localPath));
        params.addBodyParameter("hash", hash);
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
                ImageResponse response = (ImageResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    callback.onSuccess(response.getImageinfo());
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
        Logger.logWarn("UploadImageExecutor", json);
        return new Gson().fromJson(json, ImageResponse.class);
    }
}
