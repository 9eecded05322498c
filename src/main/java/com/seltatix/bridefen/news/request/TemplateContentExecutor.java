package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.H5DataModelResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Fetches a template's content by "templateid". The reply nests an H5DataModel inside its data
 * field.
 */
public class TemplateContentExecutor extends BaseExecutor {

    public TemplateContentExecutor(RequestCallback notifier, String templateid) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/h5services/templatecontent");
        params.addBodyParameter("templateid", templateid);
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" onSuccess receives only the model
     * attached in parseResponse, not the response. Other codes go through onError.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
        	if (result == null) {
        		callback.onFinished();
        	}else {
        		H5DataModelResponse response = (H5DataModelResponse) parseResponse((String) result);
        		if (response.getCode().equals("00000000")) {
            		callback.onSuccess(response.getModel());
            	}else {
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
     * Returns null for a blank body. The raw body is logged before parsing, under the tag with
     * "-old:" appended.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG + "-old:", json);
        
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        H5DataModelResponse response = gson.fromJson(json, H5DataModelResponse.class);
        
        // the data field carries the model as a nested JSON string
        H5DataModel model = gson.fromJson(response.getData(), H5DataModel.class);
        // The model has to be attached before returning, since onSuccess reads it through
        // getModel(). If data is null, Gson returns null and the model stays null.
        response.setModel(model);
        
        return response;
    }
    
    

    private static final String TAG = "TemplateContentExecutor";
}
