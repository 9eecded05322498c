/*
 * Single no-argument callback, onRefresh, with no result.
 */
package com.seltatix.bridefen.news.callback;

public interface RefreshListener {

	void onRefresh();

}
