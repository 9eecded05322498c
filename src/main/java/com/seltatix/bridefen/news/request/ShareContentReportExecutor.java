/*
 * Reports a share event as a POST with three body fields and passes the outcome to a
 * RequestCallback. The constructor fills the callback and parameter fields inherited from
 * BaseExecutor. request() sends them through the inherited execute(HttpMethod, RequestParams).
 * onSuccess decodes the reply into a BaseResponse and either hands it whole to the callback or
 * builds a NetError for onError. onError forwards the error and then shows its message as a toast.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.popup.PopupShare;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ShareContentReportExecutor extends BaseExecutor {

    public ShareContentReportExecutor(RequestCallback notifier, int type,
            PopupShare.SharePlatformType ttype, String cid) {
        callback = notifier;
        params = new RequestParams("http://api.example/openapi/userservices/share/report");

        // type is converted by StringUtils.intToString, ttype is sent as the enum constant's
        // toString() text, and cid is sent as given. ttype must not be null, since toString() is
        // called on it.
        params.addBodyParameter("type", StringUtils.intToString(type));
        params.addBodyParameter("ttype", ttype.toString());
        params.addBodyParameter("cid", cid);

    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * A null result ends with onFinished. Codes other than "00000000" go through onError, which
     * also shows a toast.
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            if (result == null) {
                callback.onFinished();
            } else {
                BaseResponse baseResponse = (BaseResponse) parseResponse((String) result);
                if (baseResponse.getCode().equals("00000000")) {
                    callback.onSuccess(baseResponse);
                } else {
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

        // The toast is shown whether or not a callback is set. For codes other than the success
        // code, the text is the desc from the server reply.
        ToastUtils.show(err.getResponseError());
    }

    public void request() {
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

    private static final String TAG = "ShareContentReportExecutor";
}
