/*
 * Posts a description and contact text and reports the parsed BaseResponse on code "00000000". A
 * null body gives onFinished, and other codes become a NetError. Unlike the sibling executors, its
 * onError also shows the error message as a toast, so the user sees failures even without a
 * callback.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.BaseResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class FeedBackCommitExecutor extends BaseExecutor {

	public FeedBackCommitExecutor(RequestCallback requestCallback,
			String description, String contact) {
		this.callback = requestCallback;
		this.params = new RequestParams("http://client.example/openapi/systemservices/feedback");

		this.params.addBodyParameter("description", description);

		this.params.addBodyParameter("contact", contact);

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
				BaseResponse response = (BaseResponse) parseResponse((String) object);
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

	/**
	 * The toast runs whether or not a callback is set, covering server codes, HTTP errors and the
	 * offline message alike.
	 */
	@Override
	public void onError(NetError error) {
		if(callback != null) {
			callback.onError(error);
		}
		ToastUtils.show(error.getResponseError());
	}

	public void execute() {
		execute(HttpMethod.POST, params);
	}

	public Object parseResponse(String result) {

		if (StringUtils.isBlank(result)) {
			return null;
		}

		// The raw reply is logged at warn level here, not debug.
		Logger.logWarn("FeedBackCommitExecutor", result);

		return new Gson().fromJson(result, BaseResponse.class);
	}

}
