/*
 * Fetches one page of a list from a contest service endpoint, optionally filtered by category, and
 * reports the result through a RequestCallback. The constructor builds the POST form once into the
 * inherited params, and execute sends it. onSuccess decodes the reply with parseResponse. On the
 * success code the whole decoded response goes to callback.onSuccess; otherwise a NetError built
 * from its code and desc goes through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.PersonalShowOpusListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class PersonalShowOpusListExecutor extends BaseExecutor {

    public PersonalShowOpusListExecutor(RequestCallback callback, String personalshowcategoryid, int shownum, int pageno, int producttype) {
        super();
        this.callback = callback;
        String url = "http://client.example/openapi/contestservices/personshowproducts";
        params = new RequestParams(url);

        // The category filter is optional: a blank argument omits it, and a non-blank one is sent
        // under "personshowcategoryid", a key spelled differently from the parameter.
        if (!StringUtils.isBlank(personalshowcategoryid)) {
            params.addBodyParameter("personshowcategoryid", personalshowcategoryid);
        }
        // String concatenation turns the ints into decimal text, e.g. producttype 1, shownum 20
        // and pageno 2 become "1", "20" and "2".
        params.addBodyParameter("producttype", "" + producttype);
        params.addBodyParameter("shownum", "" + shownum);
        params.addBodyParameter("pageno", "" + pageno);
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
                PersonalShowOpusListResponse response = (PersonalShowOpusListResponse) parseResponse((String) result);
                String code = response.getCode();
                if (code.equals("00000000")) {
                    // The caller receives the full response object, not just a list inside it.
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
        PersonalShowOpusListResponse response = null;
        if (!StringUtils.isBlank(json)) {
            Logger.logWarn("PersonalShowOpusListExecutor", json);
            Gson gson = new Gson();
            response = gson.fromJson(json, PersonalShowOpusListResponse.class);
        }
        return response;
    }
}
