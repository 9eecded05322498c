/*
 * Receives login results: onSuccess, or onFailure carrying the NetError.
 */
package com.seltatix.bridefen.news.callback;

import com.seltatix.bridefen.news.model.NetError;

public interface LoginListener {

	/**
	 * 登录成功
	 */
	void onSuccess();

	/**
	 * 登录失败
	 */
	void onFailure(NetError error);
}
