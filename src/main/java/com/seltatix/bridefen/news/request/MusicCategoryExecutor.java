/*
 * Fetches the list of music categories with a parameterless POST and hands the parsed
 * MusicTypeResponse to the RequestCallback. onSuccess casts the body to String, parses it through
 * parseResponse, and checks the code field. "00000000" means success and goes to
 * callback.onSuccess; any other code becomes a NetError built from the server's code and
 * description and goes through onError. A null callback turns every notification into a no-op.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.MusicTypeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 音乐分类
 */
public class MusicCategoryExecutor extends BaseExecutor {

    public MusicCategoryExecutor(RequestCallback callback) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/h5services/musiccategoies");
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
            // No body means nothing to parse, so only onFinished is called.
            if (dataObj == null) {
                callback.onFinished();
            } else {
                MusicTypeResponse musictypeResponse = (MusicTypeResponse) parseResponse((String) dataObj);
                // The success test is an exact string comparison against "00000000".
                if (musictypeResponse.getCode().equals("00000000")) {
                    callback.onSuccess(musictypeResponse);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(musictypeResponse.getCode());
                    error.setResponseError(musictypeResponse.getDesc());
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
     * A blank body returns null; otherwise the JSON is logged at warn level and mapped to
     * MusicTypeResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("BindExecutor", json);
            return new Gson().fromJson(json, MusicTypeResponse.class);
        }
    }
}
