/*
 * Builds a POST request with no body fields for the single-page template category endpoint and
 * turns the reply into RequestCallback events. The constructor stores the callback and request
 * parameters in fields inherited from BaseExecutor. execute() hands them to the inherited
 * execute(HttpMethod, RequestParams). The overridden onStart, onSuccess and onError hooks forward
 * to the callback and do nothing when it is null. onSuccess first decodes the raw reply string
 * with parseResponse, then chooses success or error by the reply's code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.SinglepageTemplateCategoiesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class GetSinglepageTemplateCategoriesExecutor extends BaseExecutor {

    public GetSinglepageTemplateCategoriesExecutor(RequestCallback notifier) {
        callback = notifier;
        // No body parameters are added, so the request carries only this URL.
        params = new RequestParams("http://api.example/openapi/h5services/singlepagetemplatecategoies");
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" the whole response goes to onSuccess.
     * Other codes become a NetError sent through onError.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null){
        	if (result == null) {
        		callback.onFinished();
        	}else{
        		SinglepageTemplateCategoiesResponse response = (SinglepageTemplateCategoiesResponse) parseResponse((String) result);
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
        if (callback != null) {
        	callback.onError(err);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    /**
     * Returns null for a null, empty or blank string. Any other string is logged raw at warn level
     * and mapped by a fresh Gson instance onto SinglepageTemplateCategoiesResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        SinglepageTemplateCategoiesResponse response = new Gson().fromJson(json, SinglepageTemplateCategoiesResponse.class);
        
        return response;
    }
    

    private static final String TAG = "GetTemplatesExecutor";
}
