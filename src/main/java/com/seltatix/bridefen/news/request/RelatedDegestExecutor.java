/*
 * Asks for the digests related to one digest id over POST and hands the outcome to a
 * RequestCallback. The constructor sends the id as a body field and keeps the callback and
 * parameters in fields inherited from BaseExecutor. execute() passes them to the inherited
 * execute(HttpMethod, RequestParams). onSuccess decodes the reply with parseResponse. It then
 * delivers either the digest list or a NetError built from the reply's code and desc.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.RelatedDegestResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class RelatedDegestExecutor extends BaseExecutor {

    public RelatedDegestExecutor(RequestCallback notifier, String digestId) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/digestservices/relateddigests");
        // The digestId string is sent exactly as given, under the lower-case field name digestid.
        params.addBodyParameter("digestid", digestId);
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" only the digest list reaches onSuccess,
     * not the whole response.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null){
        	if (result == null) {
        		callback.onFinished();
        	}else {
        		RelatedDegestResponse relatedResponse = (RelatedDegestResponse) parseResponse((String) result);
        		if (relatedResponse.getCode().equals("00000000")) {
        			callback.onSuccess(relatedResponse.getDigestlist());
        		}else{
        			// This failure path calls callback.onError directly instead of going through
        			// onError.
        			if (callback != null) {
        				// The NetError carries the server's code and desc unchanged, so the
        				// callback sees the reply's own failure text.
        				NetError err = new NetError();
        				err.setResponseCode(relatedResponse.getCode());
        				err.setResponseError(relatedResponse.getDesc());
        				callback.onError(err);
        			}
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
     * Blank input returns null before any logging. Otherwise the raw JSON is written at warn level
     * and mapped by a new Gson instance onto RelatedDegestResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        RelatedDegestResponse relatedResponse = new Gson().fromJson(json, RelatedDegestResponse.class);
        
        return relatedResponse;
    }

    private static final String TAG = "RelatedDegestExecutor";
}
