/*
 * Final state after a completed download; it calls the service's onPageRemoved for the book.
 */
package com.bridefen.android.online.state;

/**
 * 释放缓冲区状态
 */
public class ReleaseState implements StateHandler {

	@Override
	public void handle(PageState context) {
		context.getService().onPageRemoved(context.bookId);
	}

}
