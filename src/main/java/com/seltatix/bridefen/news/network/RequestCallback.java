package com.seltatix.bridefen.news.network;

import com.seltatix.bridefen.news.model.NetError;

public interface RequestCallback {

	void onStart();

	void onSuccess(Object object);

	/**
	 * Called when the server returns no data
	 */
	void onFinished();

	void onError(NetError error);
}
