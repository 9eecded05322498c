/*
 * Fetches one page of gallery images in a category and passes the parsed ImagesResponse to the
 * RequestCallback. The constructor fixes category, page size and page number as POST body
 * parameters, and execute sends them with HttpMethod.POST. onSuccess parses the String body and
 * forwards the response when its code is "00000000". Any other code is repackaged as a NetError
 * and delivered through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ImagesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 图库 和 我的图库 一样
 */
public class LibraryImagesExecutor extends BaseExecutor {

    public LibraryImagesExecutor(RequestCallback callback, int categoryid, int shownum, int pageno) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/h5services/libraryimages");
        // Each int is sent in decimal through String.valueOf; for example categoryid 5, shownum 20
        // and pageno 1 become categoryid=5, shownum=20 and pageno=1.
        params.addBodyParameter("categoryid", String.valueOf(categoryid));
        params.addBodyParameter("shownum", String.valueOf(shownum));
        params.addBodyParameter("pageno", String.valueOf(pageno));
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
            // A null body triggers only onFinished, with no success or error call.
            if (dataObj == null) {
                callback.onFinished();
            } else {
                ImagesResponse imagesResponse = (ImagesResponse) parseResponse((String) dataObj);
                if (imagesResponse.getCode().equals("00000000")) {
                    callback.onSuccess(imagesResponse);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(imagesResponse.getCode());
                    error.setResponseError(imagesResponse.getDesc());
                    // The server's code and description are copied into the NetError so the
                    // failure reads like any other request error.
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
     * Returns null for blank text; non-blank text is logged and then deserialized into
     * ImagesResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("IibraryImagesExecutor", json);
            return new Gson().fromJson(json, ImagesResponse.class);
        }
    }
}
