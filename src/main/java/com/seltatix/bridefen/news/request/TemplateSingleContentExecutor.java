/*
 * Fetches the content of one single-page template with a POST and delivers the model built from it
 * to a RequestCallback. The constructor sends the id and fills the callback and parameter fields
 * inherited from BaseExecutor. execute() passes them to the inherited execute(HttpMethod,
 * RequestParams). parseResponse maps the reply and calls setModel() on it. onSuccess then hands
 * getModel() to the callback on the success code or builds a NetError for onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.SingelPageTemplateContentResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class TemplateSingleContentExecutor extends BaseExecutor {

    public TemplateSingleContentExecutor(RequestCallback notifier, String singlePageTemplateId) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/h5services/singelpagetemplatecontent");
        // The field name is spelled singelpagetemplateid, and the id string is sent exactly as
        // given.
        params.addBodyParameter("singelpagetemplateid", singlePageTemplateId);
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" only getModel() reaches onSuccess. Other
     * codes become a NetError sent through onError.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
        	if (result == null) {
        		callback.onFinished();
        	}else{
        		SingelPageTemplateContentResponse response = (SingelPageTemplateContentResponse) parseResponse((String) result);
        		if (response.getCode().equals("00000000")) {
        			callback.onSuccess(response.getModel());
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
        // This hook only forwards the error, so it is dropped silently when no callback is set.
        if (callback != null) {
        	callback.onError(err);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        // A blank string returns null before Gson is used at all.
        if (StringUtils.isBlank(json))
            return null;
                
        SingelPageTemplateContentResponse response = new Gson().fromJson(json, SingelPageTemplateContentResponse.class);
        // setModel() runs before the response leaves this method, and onSuccess reads getModel()
        // from it.
        response.setModel();
        // Unlike the other parsers in this package, this one does not log the raw JSON; it logs
        // only the data string at warn level.
        Logger.logWarn(TAG, response.getData());
        
        
        return response;
    }
    
    
    
    private static final String TAG = "TemplateSingelContentExecutor";
}
