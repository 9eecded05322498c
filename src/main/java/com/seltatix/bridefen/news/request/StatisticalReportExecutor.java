/*
 * Sends a page-view report for a content id as a POST and relays the outcome to a RequestCallback.
 * Both int arguments are written as decimal strings into the request body. The callback and
 * parameters live in fields inherited from BaseExecutor, and execute() passes them to the
 * inherited execute(HttpMethod, RequestParams). onSuccess decodes the reply with parseResponse and
 * dispatches on its code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BindResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class StatisticalReportExecutor extends BaseExecutor {

    public StatisticalReportExecutor(RequestCallback notifier, int type, int cid) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/userservices/pageview/report");
        // Integer.toString gives plain decimal, so type 2 and cid 105 go out as type=2 and
        // cid=105. A negative value keeps its minus sign.
        params.addBodyParameter("type", Integer.toString(type));
        params.addBodyParameter("cid", Integer.toString(cid));
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * The reply is read as a BindResponse. On "00000000" the whole object goes to onSuccess.
     * Other codes go through onError, and a null result ends with onFinished.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
    		if (result == null) {
    			callback.onFinished();
    		}else {
    			BindResponse bindResponse = (BindResponse) parseResponse((String) result);
    			if (bindResponse.getCode().equals("00000000")) {
    				callback.onSuccess(bindResponse);
    			}else{
    				NetError err = new NetError();
    				err.setResponseCode(bindResponse.getCode());
    				err.setResponseError(bindResponse.getDesc());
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
     * Blank input returns null. Any other string is logged at warn level and parsed by a new Gson
     * instance into BindResponse, whose code and desc drive the dispatch in onSuccess.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        BindResponse bindResponse = new Gson().fromJson(json, BindResponse.class);
        
        return bindResponse;
    }
    


    private static final String TAG = "StatisticalRepExecutor";
}
