/*
 * Posts a comment for a product, optionally tied to a comment id, and reports the outcome through
 * a RequestCallback. The constructor builds the form body once into the inherited params, and
 * execute sends it with POST. onSuccess decodes the reply with parseResponse before choosing
 * between callback.onSuccess and onError. On the success code the caller gets only the response's
 * description string, not the whole response.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CommentPublishResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CommentPublishExecutor extends BaseExecutor {

    public CommentPublishExecutor(RequestCallback callback, String productid, String replyid, String userid, String content, int type) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/productservices/comment";
        params = new RequestParams(url);
        params.addBodyParameter("type", Integer.toString(type));
        params.addBodyParameter("productid", productid);
        // The replyid argument is sent under the key "commentid", and only when it is not blank; a
        // null or empty value leaves the key out of the body entirely.
        if (!StringUtils.isBlank(replyid)) {
            params.addBodyParameter("commentid", replyid);
        }
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("content", content);
    }

    @Override
    public void onStart() {
        if (null != callback) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (null != callback) {
            if (null == result) {
                callback.onFinished();
            } else {
                CommentPublishResponse response = (CommentPublishResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    // On success the payload is the desc text, a String, rather than a response
                    // object.
                    callback.onSuccess(response.getDesc());
                } else {
                    // Any other code is packed into a NetError with the server's code and desc. It
                    // is routed through this class's onError, which forwards it to the callback.
                    NetError netError = new NetError();
                    netError.setResponseCode(response.getCode());
                    netError.setResponseError(response.getDesc());
                    onError(netError);
                }
            }
        }
    }

    @Override
    public void onError(NetError netError) {
        if (null != callback) {
            callback.onError(netError);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CommentPublishResponse response = null;
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("CommentPublishExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, CommentPublishResponse.class);
        }
        return response;
    }
}
