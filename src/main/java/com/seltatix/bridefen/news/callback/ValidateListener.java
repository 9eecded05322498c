/*
 * Validation hook with a preparation call and a boolean check taking a login-interdiction flag.
 */
package com.seltatix.bridefen.news.callback;

public interface ValidateListener {

	void onPrepare();

	boolean isValid(boolean interdictedByLogin);
}
