/*
 * Uploads a crash report as a multipart POST holding a text field and a file, and reports the
 * outcome to a RequestCallback. The constructor fills the callback and parameter fields inherited
 * from BaseExecutor. execute() logs a debug line and then sends them through the inherited
 * execute(HttpMethod, RequestParams). onSuccess decodes the reply as a plain BaseResponse and
 * passes it whole to the callback on the success code. Otherwise it builds a NetError for onError,
 * which forwards it and then shows its message as a toast.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.File;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ReportCrashLogExecutor extends BaseExecutor {

    public ReportCrashLogExecutor(RequestCallback notifier, String logContent, File crashfile) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/systemservices/crashlog");
        params.addBodyParameter("content", logContent);

        // The body is marked multipart before the crash file is added as a File field next to the
        // content text.
        params.setMultipart(true);
        params.addBodyParameter("crashfile", crashfile);
        Logger.logDebug(TAG, " ReportCrashLogExecutor(OnNetListener onNetListener, String content, File crashfile)");
    }

    @Override
    public void onStart() {
        if (callback != null) {
        	Logger.logDebug(TAG, TAG + "--------------------s-----start()");
        	callback.onStart();
        }
    }

    /**
     * The debug line is written even when callback is null, but parsing and dispatch are not. Only
     * "00000000" counts as success. Other codes go through onError and so also raise a toast.
     */
    @Override
    public void onSuccess(Object result) {
    	Logger.logDebug(TAG, TAG + "--------------------s-----success()");
        if (callback != null) {
        	if (result == null) {
        		callback.onFinished();
        	}else{
        		BaseResponse baseResponse = (BaseResponse) parseResponse((String) result);
        		if (baseResponse.getCode().equals("00000000")) {
        			callback.onSuccess(baseResponse);
        		}else{
        			NetError err = new NetError();
        			err.setResponseCode(baseResponse.getCode());
        			err.setResponseError(baseResponse.getDesc());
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
        
        // The toast runs after forwarding and also when callback is null, so the user still sees
        // the message. For errors built in onSuccess, the text is the desc from the reply.
        ToastUtils.show(err.getResponseError());
    }

    public void execute() {
    	Logger.logDebug(TAG, TAG + "--------------------s-----request()");
        execute(HttpMethod.POST, params);
    }

    /**
     * A blank string returns null. Any other string is logged at warn level and parsed by a new
     * Gson instance into the generic BaseResponse, which supplies only the code and desc used in
     * onSuccess.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
        
        return baseResponse;
    }
    
    
    private static final String TAG = "ReportCrashLogExecutor";
}
