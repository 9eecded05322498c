/*
 * Looks up source information for one digest id with a POST and passes the result to a
 * RequestCallback. The constructor sends the id as the digestid body field and stores the callback
 * and parameters in fields inherited from BaseExecutor. request() sends them through the inherited
 * execute(HttpMethod, RequestParams). onSuccess turns the raw reply into a SourceResponse with
 * parseResponse. It then either unwraps it for the callback or reports a NetError through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.SourceResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SourceExecutor extends BaseExecutor {

    public SourceExecutor(RequestCallback notifier, String digestId) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/digestservices/sourceinfo");
        params.addBodyParameter("digestid", digestId);
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" only getSource() reaches onSuccess. Other
     * codes become a NetError sent through onError.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
        	if (result == null) {
        		callback.onFinished();
        	}else {
        		SourceResponse sourceResponse = (SourceResponse) parseResponse((String) result);
        		if (sourceResponse.getCode().equals("00000000")) {
        			callback.onSuccess(sourceResponse.getSource());
        		}else{
        			NetError err = new NetError();
        			err.setResponseCode(sourceResponse.getCode());
        			err.setResponseError(sourceResponse.getDesc());
        			onError(err);
        		}
        	}
        }
    }
    
    
    @Override
    public void onError(NetError err) {
        // Errors are only forwarded here, so nothing is logged or shown when no callback is set.
        if (callback != null) {
        	callback.onError(err);
        }
    }

    public void request() {
        execute(HttpMethod.POST, params);
    }

    /**
     * Returns null for a null, empty or blank string. Any other string is logged at warn level and
     * mapped by a new Gson instance onto SourceResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        SourceResponse sourceResponse = new Gson().fromJson(json,
                SourceResponse.class);
        
        return sourceResponse;
    }

    private static final String TAG = "SourceExecutor";
}
