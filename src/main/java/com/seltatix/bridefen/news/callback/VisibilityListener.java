/*
 * Four no-argument callbacks, each asking for one tab to be shown.
 */
package com.seltatix.bridefen.news.callback;

public interface VisibilityListener {

	void showOpusTab();

	void showPostsTab();

	void showMegagameTab();

	void showFindPeopleTab();

}
