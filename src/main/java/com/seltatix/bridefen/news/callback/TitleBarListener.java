/*
 * Title bar contract: set title and loading state; handle back, delete and search clicks.
 */
package com.seltatix.bridefen.news.callback;

public interface TitleBarListener {

	void setTitle(String title);
	void setLoading(boolean loading);

	void onLeftBackClick();

	void onRightDelClick();

	void onRightSearchClick();
}
