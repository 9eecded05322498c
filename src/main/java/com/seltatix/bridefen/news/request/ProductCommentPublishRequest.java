/*
 * Publishes a comment on a product, optionally with an existing comment id, and reports the
 * server's description text on success. The constructor stores the callback and builds the POST
 * body. execute() sends the body through the inherited execute. The overridden hooks forward to
 * the callback only when it is non-null. onSuccess parses the JSON through parseResponse into a
 * CommentPublishResponse and branches on its code. Unlike the digest version, the target id here
 * is an int that is converted to text.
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
 * 作品评论发布
 */
public class ProductCommentPublishRequest extends BaseExecutor {

    public ProductCommentPublishRequest(RequestCallback callback, int productId, String commentId, String userId, String content) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/productservices/comment");
        // The int product id goes as decimal text, so 305 becomes productid=305.
        params.addBodyParameter("productid", Integer.toString(productId));
        // commentid is included only when commentId is non-blank, so null or "" omits the key,
        // while "12" sends commentid=12.
        if(!StringUtils.isBlank(commentId))
            params.addBodyParameter("commentid", commentId);
        // userId and content are sent as given, with no checks here.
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
                // A null result ends with onFinished, with no data and no error.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                CommentPublishResponse response = (CommentPublishResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // On code "00000000" only the description string is delivered. Any other code
                    // goes to onError with code and description.
                    callback.onSuccess(response.getDesc());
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
        // Relays to the callback only, with no toast, unlike the favorite requests.
        if (this.callback != null)
            this.callback.onError(error);
    }

    public void execute() {
        // Posts the body built in the constructor.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CommentPublishResponse response = null;
        // A blank body returns null without parsing.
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
