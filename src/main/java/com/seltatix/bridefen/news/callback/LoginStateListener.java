/*
 * Callback with a login-aware validate check and a completion notification.
 */
package com.seltatix.bridefen.news.callback;

public interface LoginStateListener {

	boolean validate(boolean interdictedByLogin);

	void onComplete();
}
