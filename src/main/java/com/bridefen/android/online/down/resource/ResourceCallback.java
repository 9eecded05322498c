package com.bridefen.android.online.down.resource;

import com.bridefen.android.online.models.Turn;
import com.bridefen.android.online.models.XmlPosition;

public interface ResourceCallback {
	/**
	 * 轮询下载开启调用
	 * @return
	 */
	XmlPosition pollRequest();
	/**
	 * 回调 页面下载完成
	 * @param pos
	 */
	void onResourceReady(XmlPosition pos);
	/**
	 * 下载错误回调
	 * @param code
	 * @param layoutName 
	 */
	void onError(int code, String layoutName);
	/**
	 * hiddenpage下载完成
	 * @param turn
	 */
	void onHiddenPage(Turn turn);
	/**
	 * Called when a page or sub-page has all its resources. onHiddenPage covers pages whose ids
	 * are both -1.
	 */
	void onPage(Turn turn);
}
