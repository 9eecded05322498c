/*
 * Posts a digest ID and reports the digest from the parsed reply. A null body becomes onFinished,
 * and code "00000000" becomes onSuccess with just the digest object. Any other code becomes a
 * NetError holding the server's code and description. Callers start it with execute().
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.DigestInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class DigestInfoExecutor extends BaseExecutor {

	public DigestInfoExecutor(RequestCallback requestCallback, String digestid) {
		this.callback = requestCallback;
		this.params = new RequestParams("http://client.example/openapi/digestservices/digestinfo");

		this.params.addBodyParameter("digestid", digestid);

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
				DigestInfoResponse response = (DigestInfoResponse) parseResponse((String) object);
				if (response.getCode().equals("00000000")) {
					callback.onSuccess(response.getDigest());
				} else {

					NetError netError = new NetError();
					netError.setResponseCode(response.getCode());
					netError.setResponseError(response.getDesc());

					// Goes through this class's onError, so the callback gets the same path as
					// transport errors.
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
	 * Blank text gives null; anything else is mapped by Gson onto DigestInfoResponse, and
	 * malformed JSON makes Gson throw.
	 */
	public Object parseResponse(String result) {

		if (StringUtils.isBlank(result)) {
			return null;
		}

		Logger.logDebug("DigestInfoExecutor", result);

		return new Gson().fromJson(result, DigestInfoResponse.class);
	}

}
