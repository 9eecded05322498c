/*
 * Requests one page of favorites of a given type and hands the parsed CollectListResponse to the
 * RequestCallback. The constructor builds the POST parameters once, and execute passes them to the
 * inherited execute with HttpMethod.POST. onSuccess expects the raw JSON body as a String and
 * parses it with Gson. Only a code equal to "00000000" reaches callback.onSuccess; any other code
 * is wrapped in a NetError and sent through onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CollectListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CollectListExecutor extends BaseExecutor {

    public CollectListExecutor(RequestCallback callback, int type, int pageSize, int pageNo) {
        this.callback = callback;
        params = new RequestParams("http://api.service.example/openapi/userservices/favorite/favorites");
        // The paging values go out as strings under the names this endpoint reads: shownum for the
        // page size and Pageno for the page number.
        params.addBodyParameter("type", StringUtils.intToString(type));
        params.addBodyParameter("shownum", StringUtils.intToString(pageSize));
        params.addBodyParameter("Pageno", StringUtils.intToString(pageNo));
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object dataObj) {
        if (callback != null) {
            // A null body ends the call through onFinished alone, so a callback that waits only
            // for onSuccess or onError gets neither.
            if (dataObj == null) {
                callback.onFinished();
            } else {
                CollectListResponse colletListResponse = (CollectListResponse) parseResponse((String) dataObj);
                if (colletListResponse.getCode().equals("00000000")) {
                    callback.onSuccess(colletListResponse);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(colletListResponse.getCode());
                    error.setResponseError(colletListResponse.getDesc());
                    // Routing through this class's own onError keeps the null check on callback
                    // and the error delivery in one place.
                    onError(error);
                }
            }
        }
    }

    @Override
    public void onError(NetError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, this.params);
    }

    public Object parseResponse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            Logger.logWarn("MineCollectListExecutor", json);
            return new Gson().fromJson(json, CollectListResponse.class);
        }
    }
}
