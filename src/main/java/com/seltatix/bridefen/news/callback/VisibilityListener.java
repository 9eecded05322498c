package com.seltatix.bridefen.news.callback;

public interface VisibilityListener {

	void onAttach();

	void onDetach();

	void onShow();

	void onHide();

}
