/*
 * Posts an operation for a product to an h5services endpoint and reports the result to a
 * RequestCallback. The constructor stores productid, op and type in the inherited params, and
 * execute sends them with POST. onSuccess decodes the reply via parseResponse and forwards the
 * whole ProductoperationResponse on the success code. Otherwise it builds a NetError from the code
 * and desc and passes it through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ProductoperationResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ProductOperationExecutor extends BaseExecutor {

    public ProductOperationExecutor(RequestCallback callback, String productid, int type, String op) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/h5services/productoperation";
        params = new RequestParams(url);
        params.addBodyParameter("productid", productid);
        // op and productid are sent exactly as given, with no blank check, while type is converted
        // with Integer.toString.
        params.addBodyParameter("op", op);
        params.addBodyParameter("type", Integer.toString(type));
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
                // A null reply calls onFinished and skips both the success and error paths.
                callback.onFinished();
            } else {
                ProductoperationResponse response = (ProductoperationResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    callback.onSuccess(response);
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
        ProductoperationResponse response = null;
        // Blank JSON gives null; other input is logged and mapped onto ProductoperationResponse.
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("ProductoPerationExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, ProductoperationResponse.class);
        }
        return response;
    }
}
