/*
 * Sends edited product details as a POST, with an optional new image, and reports the result to a
 * RequestCallback. The constructor chooses between a multipart body and a plain one depending on
 * whether the image file exists, then adds four text fields. The callback and parameters are kept
 * in fields inherited from BaseExecutor. execute() passes them to the inherited
 * execute(HttpMethod, RequestParams). onSuccess decodes the reply as a BaseResponse and dispatches
 * it on its code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class UpdateProductInfoExecutor extends BaseExecutor {

    public UpdateProductInfoExecutor(RequestCallback notifier, String productId, int type,
            String title,
            String desc, String imagePath) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/h5services/updateproductinfo");

        // The image is skipped when imagePath is null or blank, or when it names a file that does
        // not exist. In those cases the body stays non-multipart and no imagefile field is sent.
        if (!StringUtils.isBlank(imagePath)) {

            File image = new File(imagePath);
            if (image != null && image.exists()) {

                params.setMultipart(true);
                params.addBodyParameter("imagefile", image);
            }
        }

        // These four text fields are added whatever happened with the image, so a request without
        // an image still carries the product details.
        params.addBodyParameter("productid", productId);
        // type goes through StringUtils.intToString, while productId, title and desc are sent as
        // given.
        params.addBodyParameter("type", StringUtils.intToString(type));
        params.addBodyParameter("title", title);
        params.addBodyParameter("desc", desc);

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
        if (callback != null) {
        	if (result == null) {
        		callback.onFinished();
        	}else {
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
    }

    public void execute() {
        execute(HttpMethod.POST, params);

    }

    /**
     * Blank input returns null. Otherwise the raw JSON is logged at warn level and mapped by a
     * fresh Gson instance onto BaseResponse.
     */
    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json))
            return null;

        Logger.logWarn(TAG, json);
        BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
        
        return baseResponse;
        
    }

    private static final String TAG = "UploadImageExecutor";
}
