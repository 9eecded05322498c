/*
 * Common request pipeline for the executor subclasses, which set params and callback in their
 * constructors and then call execute. Without a network it reports a "00001" NetError at once.
 * Otherwise it adds headers, logs the request, signals onStart on the main thread and starts an
 * xUtils request. The raw string body goes to the subclass onSuccess, and HTTP or other failures
 * become a NetError for onError.
 */
package com.seltatix.bridefen.news.request;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.RequestHeaders;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseExecutor {

	public static boolean loggingEnabled = false;

	/**
	 * Built by each subclass constructor; execute decorates and sends this field.
	 */
	protected RequestParams params;

	protected RequestCallback callback;

	public void execute(HttpMethod method, RequestParams params) {
		// The offline error is delivered synchronously on the calling thread, before any onStart.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			NetError netError = new NetError();
			netError.setResponseCode("00001");
			netError.setResponseError("没有网络哦，亲");
			onError(netError);
		} else {

			// add request headers
			RequestHeaders.addHeaders(this.params);

			// log request (xUtils 3.5.0's CommonCallback has no onStart, so the start is signalled here)
			logRequest(BaseExecutor.this.params);

			// xUtils' onStarted ran on the UI thread; a caller on a worker thread gets it posted there
			if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
				onStart();
			} else {
				x.task().post(new Runnable() { public void run() { onStart(); } });
			}

			x.http().request(method, this.params,
					new CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {

							// token
							logToken(result);

							BaseExecutor.this.onSuccess(result);

						}

						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {

							// An HTTP failure keeps its status as the code, so 404 becomes "404";
							// any other throwable becomes "-1" with "server error".
							NetError netError = new NetError();
							// HTTP status errors
							if (throwable instanceof HttpException) {
								HttpException httpEx = (HttpException) throwable;
								int responseCode = httpEx.getCode();
								String responseMsg = httpEx.getMessage();

								Logger.logDebug("AbstractExecutor", "http-onError:"
										+ httpEx.toString());

								netError.setResponseCode(responseCode + "");
								netError.setResponseError(responseMsg);

							} else { // other errors
								netError.setResponseCode("-1");
								netError.setResponseError("server error");
								Logger.logDebug("AbstractExecutor", "http-onError:"
										+ throwable.toString());
							}

							BaseExecutor.this.onError(netError);
						}

						// Cancellation and xUtils' finish event are ignored, so subclasses see
						// only onStart, onSuccess and onError.
						@Override
						public void onCancelled(CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}
					});
		}
	}

	private void logRequest(RequestParams params) {
		if (params != null) {
			Logger.logDebug("AbstractExecutor", BaseExecutor.this.params.getUri());
			Logger.logDebug("AbstractExecutor", params.getBodyParams()
					.toString());
		}

	}

	private void logToken(String result) {
		// token
		if (!StringUtils.isBlank(result)) {
			Logger.logDebug("AbstractExecutor", "isToken" + ": " + result.substring(0, 18)
					+ "}");
		}

	}

	/**
	 * Subclasses forward these hooks to their RequestCallback; onSuccess gets the raw body String,
	 * and a null one is reported as onFinished.
	 */
	public abstract void onStart();

	public abstract void onSuccess(Object object);

	public abstract void onError(NetError error);
}
