/*
 * Posts a request with no body parameters beyond the common headers. On code "00000000" it passes
 * only the category list from the parsed response to the callback. A null body gives onFinished,
 * and other codes become a NetError with the server's code and description.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CategoryTemplateResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class GetCategoryTemplateExecutor extends BaseExecutor {

	public GetCategoryTemplateExecutor(RequestCallback requestCallback) {
		this.callback = requestCallback;
		this.params = new RequestParams("http://client.example/openapi/h5services/libraryimagecategoies");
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
				CategoryTemplateResponse response = (CategoryTemplateResponse) parseResponse((String) object);
				if (response.getCode().equals("00000000")) {
					// Callers receive the list itself, not the response wrapper, so they cannot
					// read its code or description.
					callback.onSuccess(response.getCategorylist());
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

	/**
	 * Entry point is send(), which POSTs the constructor's params.
	 */
	public void send() {
		execute(HttpMethod.POST, params);
	}

	/**
	 * Blank text yields null; other text is Gson-mapped onto CategoryTemplateResponse.
	 */
	public Object parseResponse(String result) {

		if (StringUtils.isBlank(result)) {
			return null;
		}

		Logger.logDebug("GetCategoryTemplateExecutor", result);

		return new Gson().fromJson(result, CategoryTemplateResponse.class);
	}

}
