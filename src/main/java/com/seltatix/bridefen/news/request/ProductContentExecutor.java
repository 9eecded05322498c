/*
 * Fetches content data for a product and delivers it to a RequestCallback as a decoded model. The
 * constructor fills the inherited params with the product id and type, and execute posts them.
 * parseResponse decodes the reply in two stages: first the outer response, then its data part into
 * an H5DataModel. On the success code only that inner model is passed on; otherwise a NetError
 * with the server's code and desc goes through onError.
 */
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

public class ProductContentExecutor extends BaseExecutor {

    public ProductContentExecutor(RequestCallback callback, String productid, int type) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/h5services/productcontent";
        params = new RequestParams(url);
        params.addBodyParameter("productid", productid);
        params.addBodyParameter("type", StringUtils.intToString(type));
    }

    @Override
    public void onStart() {
        if (null != callback) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (null != callback) {
            if (null == result) {
                callback.onFinished();
            } else {
                H5DataModelResponse response = (H5DataModelResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    // The caller receives the nested model set during parsing, not the outer
                    // response.
                    callback.onSuccess(response.getModel());
                } else {
                    NetError netError = new NetError();
                    netError.setResponseCode(response.getCode());
                    netError.setResponseError(response.getDesc());
                    onError(netError);
                }
            }
        }
    }

    @Override
    public void onError(NetError netError) {
        if (null != callback) {
            callback.onError(netError);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, params);
    }

    public Object parseResponse(String json) {
        H5DataModelResponse response = null;
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("ProductContentExecutor", json);
            // This Gson is built with pretty printing and HTML escaping turned off; the same
            // instance decodes both the outer reply and the nested data.
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            response = gson.fromJson(json, H5DataModelResponse.class);
            // The data value is decoded a second time and stored back on the response with
            // setModel, so onSuccess can hand it on.
            response.setModel(gson.fromJson(response.getData(), H5DataModel.class));
        }
        return response;
    }
}
