/*
 * One step of the page state machine, run by PageState.runState with that PageState as its
 * context.
 */
package com.bridefen.android.online.state;

public interface StateHandler {
	public void handle(PageState context);
}
