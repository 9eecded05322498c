/*
 * Asks the server to create an h5 product, optionally from a template, and reports the new product
 * id to a RequestCallback. The constructor stores the callback and builds a POST body. execute()
 * sends that body through the inherited execute. The overridden hooks forward each stage to the
 * callback only when one is set. onSuccess parses the JSON reply into a CreateProductResponse
 * through parseResponse and branches on its code.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CreateProductResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * h5创建
 */
public class CreateProductRequest extends BaseExecutor {

    public CreateProductRequest(RequestCallback callback, String templateId) {

        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/h5services/createproduct");
        // The templateid key is added only for a non-blank id, so a null or blank templateId sends
        // a body without it.
        if(!StringUtils.isBlank(templateId))
            params.addBodyParameter("templateid", templateId);

    }

    @Override
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (null == result) {
                // A null result reports onFinished and skips parsing.
                callback.onFinished();
            } else {
                // The raw body must be a String for this cast.
                CreateProductResponse response = (CreateProductResponse) parseResponse((String) result);
                if (response.getCode().equals("00000000")) {
                    // On code "00000000" the callback receives just the product id as an Integer,
                    // not the response. Other codes go to onError with code and description.
                    callback.onSuccess(Integer.valueOf(response.getProductid()));
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // onError passes the NetError to the callback when one is set.
                    onError(error);
                }
            }
        }

    }

    @Override
    public void onError(NetError error) {
        if (this.callback != null)
            this.callback.onError(error);
    }

    public void execute() {
        // Posts whatever params the constructor built, with or without templateid.
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        CreateProductResponse response = null;
        // A blank body returns null without parsing.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("CreateH5ProductExecutor", json);
            // Gson fills CreateProductResponse, including the product id field read on success.
            response = new Gson().fromJson(json, CreateProductResponse.class);
            return response;
        }

    }
}
