/*
 * Requests one page of single-page templates for a category as a POST and relays the outcome to a
 * RequestCallback. The constructor turns its three int arguments into string body fields and keeps
 * the callback and parameters in fields inherited from BaseExecutor. execute() sends them through
 * the inherited execute(HttpMethod, RequestParams). onStart, onSuccess and onError forward to the
 * callback and do nothing when it is null. onSuccess decodes the reply with parseResponse before
 * choosing success or error.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.SingleTempletsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class GetSinglepageTemplatesExecutor extends BaseExecutor {

    public GetSinglepageTemplatesExecutor(RequestCallback notifier, int categoryid, int shownum, int pageNo) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/h5services/singlepagetemplates");
        // String.valueOf writes each int in plain decimal. For example, categoryid 3, shownum 20
        // and pageNo 1 go out as categoryid=3, shownum=20 and pageno=1. The last field name is all
        // lower case, unlike the argument name.
        params.addBodyParameter("categoryid", String.valueOf(categoryid));
        params.addBodyParameter("shownum", String.valueOf(shownum));
        params.addBodyParameter("pageno", String.valueOf(pageNo));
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
        		SingleTempletsResponse response = (SingleTempletsResponse) parseResponse((String) result);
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
     * Blank input yields null. Any other string is logged at warn level and parsed by a new Gson
     * instance into SingleTempletsResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        SingleTempletsResponse response = new Gson().fromJson(json, SingleTempletsResponse.class);
        
        return response;
    }

    private static final String TAG = "GetTemplatesExecutor";
}
