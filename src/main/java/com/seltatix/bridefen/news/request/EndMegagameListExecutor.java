/*
 * Requests one page of a list, given page size shownum and page number pageno, and passes the
 * parsed EndMegagameListResponse to the callback on code "00000000". A null body gives onFinished,
 * and other codes become a NetError with the server's code and description. Callers start it with
 * execute().
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.EndMegagameListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EndMegagameListExecutor extends BaseExecutor {

	public EndMegagameListExecutor(RequestCallback requestCallback,
			int shownum, int pageno) {
		this.callback = requestCallback;
		this.params = new RequestParams("http://client.example/openapi/contestservices/finishedcontests");

		// Paging values go out as decimal strings, e.g. shownum 10 and pageno 2 give "10" and "2".
		this.params.addBodyParameter("shownum", "" + shownum);

		this.params.addBodyParameter("pageno", "" + pageno);
	}

	@Override
	public void onStart() {

		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public void onSuccess(Object object) {
		if (callback != null) {
			if (object == null) {
				callback.onFinished();
			} else {
				EndMegagameListResponse response = (EndMegagameListResponse) parseResponse((String) object);
				if (response.getCode().equals("00000000")) {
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
	public void onError(NetError error) {
		if (callback != null) {
			callback.onError(error);
		}
	}

	public void execute() {
		execute(HttpMethod.POST, params);
	}

	/**
	 * Blank text yields null; otherwise the raw text is logged and Gson maps it onto
	 * EndMegagameListResponse.
	 */
	public Object parseResponse(String result) {

		if (StringUtils.isBlank(result)) {
			return null;
		}

		Logger.logDebug("EndMegagameListExecutor", result);

		return new Gson().fromJson(result, EndMegagameListResponse.class);
	}

}
