/*
 * Uploads a music file together with its name as a POST and passes the reply's music info back
 * through a RequestCallback. The constructor attaches the file as a multipart part only if the
 * path names an existing file, then adds the name. The callback and parameters are stored in
 * fields inherited from BaseExecutor. execute() sends them through the inherited
 * execute(HttpMethod, RequestParams). onSuccess decodes the reply with parseResponse and unwraps
 * getMusicinfo() on the success code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.UpLoadMusicResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class UploadMusicExecutor extends BaseExecutor {

    public UploadMusicExecutor(RequestCallback notifier, String musicName, String muiscPath) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/h5services/uploadmusic");

        // No file part is added when the path is null or blank, or when it names a missing file,
        // and in those cases the body is not made multipart.
        if (!StringUtils.isBlank(muiscPath)) {

            File image = new File(muiscPath);
            if (image != null && image.exists()) {

                params.setMultipart(true);
                params.addBodyParameter("musicfile", image);
            }
        }

        // The name is sent even when no file was attached, so the request still goes out carrying
        // only musicname.
        params.addBodyParameter("musicname", musicName);

    }

    @Override
    public void onStart() {
        if (callback != null) {
        	callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. On "00000000" only getMusicinfo() reaches onSuccess.
     * Other codes go through onError.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
    		if (result == null) {
    			callback.onFinished();
    		}else{
    			UpLoadMusicResponse response = (UpLoadMusicResponse) parseResponse((String) result);
        		if (response.getCode().equals("00000000")) {
        			callback.onSuccess(response.getMusicinfo());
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
     * A blank string returns null. Any other string is logged at warn level and parsed by a new
     * Gson instance into UpLoadMusicResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        UpLoadMusicResponse response = new Gson().fromJson(json, UpLoadMusicResponse.class);
        
        return response;
        
    }

    private static final String TAG = "UploadImageExecutor";
}
