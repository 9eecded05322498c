/*
 * Fetches recommended single-page templates with a POST that has no body fields and reports the
 * result to a RequestCallback. The constructor keeps the callback and request parameters in fields
 * inherited from BaseExecutor. The entry point is request(), not execute(), and it sends them
 * through the inherited execute(HttpMethod, RequestParams). Each overridden hook forwards to the
 * callback, and onSuccess first decodes the raw string with parseResponse.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.SingleTemplatesRecommendResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class RecommendSingleTempletExecutor extends BaseExecutor {

    public RecommendSingleTempletExecutor(RequestCallback notifier) {
        callback = notifier;
        // Only the URL is set, so the request has no body fields.
        params = new RequestParams("http://api.example/openapi/h5services/recommendsinglepagetemplates");
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished, which is neither success nor error. Only the code
     * "00000000" counts as success. Any other code becomes a NetError sent through onError.
     * Nothing is parsed when callback is null.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null){
        	if (result == null) {
        		callback.onFinished();
        	}else{
        		SingleTemplatesRecommendResponse response = (SingleTemplatesRecommendResponse) parseResponse((String) result);
        		if (response.getCode().equals("00000000")) {
        			callback.onSuccess(response);
        		}else{
        			NetError err = new NetError();
        			err.setResponseCode(response.getCode());
        			err.setResponseError(response.getDesc());
        			onError(err);
        		}
        	}
        }
    }
    
    
    @Override
    public void onError(NetError err) {
        // This hook only forwards the error, so with no callback set the error is dropped with no
        // log or toast.
        if (callback != null) {
        	callback.onError(err);
        }
    }

    public void request() {
        execute(HttpMethod.POST, params);
    }

    /**
     * A blank string returns null without logging. Otherwise the raw JSON is logged at warn level
     * and mapped by a fresh Gson instance onto SingleTemplatesRecommendResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        SingleTemplatesRecommendResponse response = new Gson().fromJson(json, SingleTemplatesRecommendResponse.class);
        
        return response;
    }
    

    private static final String TAG = "RecommendSingleTempletExecutor";
}
