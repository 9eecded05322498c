/*
 * Fetches one page of music tracks in a category and delivers the parsed MusicListResponse to the
 * RequestCallback. The constructor sets category, page size and page number as POST body
 * parameters, and execute sends them. onSuccess parses the String body and forwards the response
 * only when its code is "00000000". Any other code is repackaged as a NetError and routed through
 * onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.MusicListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 音乐列表
 */
public class MusicListExecutor extends BaseExecutor {

    public MusicListExecutor(RequestCallback callback, String categoryid, int shownum, int pageno) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/h5services/musics");
        // categoryid is taken as a String and added as given, while the two ints are converted
        // with Integer.toString; for example shownum 15 and pageno 3 send "15" and "3".
        params.addBodyParameter("categoryid", categoryid);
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
    public void onSuccess(Object dataObj) {
        if (callback != null) {
            // A null body gets only onFinished, with neither success nor error.
            if (dataObj == null) {
                callback.onFinished();
            } else {
                MusicListResponse musicListResponse = (MusicListResponse) parseResponse((String) dataObj);
                if (musicListResponse.getCode().equals("00000000")) {
                    callback.onSuccess(musicListResponse);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(musicListResponse.getCode());
                    error.setResponseError(musicListResponse.getDesc());
                    // The server's code and desc go into the NetError unchanged.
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
        execute(HttpMethod.POST, this.params);
    }

    /**
     * Blank input gives null; anything else is logged and deserialized into MusicListResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("DesignerProductsExecutor", json);
            return new Gson().fromJson(json, MusicListResponse.class);
        }
    }
}
