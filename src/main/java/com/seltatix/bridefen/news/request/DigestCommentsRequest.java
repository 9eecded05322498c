/*
 * Loads one page of comments for a digest by sending the digest id and the paging values in a POST
 * body, and passes the parsed comments response to a RequestCallback. The constructor stores the
 * callback and fills the body, and execute() posts it through the inherited execute. The
 * overridden hooks reach the callback only when one is set. onSuccess parses the JSON through
 * parseResponse and branches on the response code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CommentsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 内容的评论列表
 */
public class DigestCommentsRequest extends BaseExecutor {

    public DigestCommentsRequest(RequestCallback callback, String digestId, int showNum, int pageNo) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/digestservices/comments");
        params.addBodyParameter("digestid", digestId);
        // Joining with "" turns the ints into decimal text, so showNum 20 and pageNo 1 give
        // shownum=20 and pageno=1.
        params.addBodyParameter("shownum", showNum + "");
        params.addBodyParameter("pageno", pageNo + "");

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
                CommentsResponse response = (CommentsResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // On success the whole CommentsResponse is delivered.
                    callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // Any other code goes to onError with the server code and description.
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
        CommentsResponse response = null;
        // Blank input returns null without parsing.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CommentsExecutor", json);
            // Gson maps the JSON onto CommentsResponse.
            response = new Gson().fromJson(json, CommentsResponse.class);
            return response;
        }

    }

}
