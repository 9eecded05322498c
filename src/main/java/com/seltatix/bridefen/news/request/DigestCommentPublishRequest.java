/*
 * Publishes a comment on a digest, optionally with an existing comment id, and reports the
 * server's description text on success. The constructor stores the callback and builds the POST
 * body. execute() sends that body through the inherited execute. The overridden hooks forward to
 * the callback only when it is non-null. onSuccess parses the reply into a CommentPublishResponse
 * through parseResponse and branches on its code.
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

/**
 * 内容评论发布
 */
public class DigestCommentPublishRequest extends BaseExecutor {

    public DigestCommentPublishRequest(RequestCallback callback, String digestId, String commentId, String userId, String content) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/digestservices/comment");
        // digestId, userId and content are sent as given, with no checks here.
        params.addBodyParameter("digestid", digestId);
        // commentid is included only when commentId is non-blank, so null or "" sends no commentid
        // key, while "17" sends commentid=17.
        if(!StringUtils.isBlank(commentId))
            params.addBodyParameter("commentid", commentId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("content", content);

    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (null == result) {
                // A null result ends with onFinished.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                CommentPublishResponse response = (CommentPublishResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // On success only the description text is delivered, not the response object.
                    callback.onSuccess(response.getDesc());
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Any other code goes to onError as a NetError with the server code and
                    // description.
                    onError(error);
                }
            }
        }

    }

    @Override
    public void onError(NetError error) {
        if (this.callback != null)
            this.callback.onError(error);
    }

    public void execute() {
        // Posts the body built in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CommentPublishResponse response = null;
        // A blank body yields null.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CommentPublishExecutor", json);
            // Gson maps the JSON onto CommentPublishResponse.
            response = new Gson().fromJson(json, CommentPublishResponse.class);
            return response;
        }

    }
}
