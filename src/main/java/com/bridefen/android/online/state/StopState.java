/*
 * Stop state: it calls onPageCached for the book, then stops the DownManager if one was created.
 */
package com.bridefen.android.online.state;

/**
 * <p>终止状态</p>
 */
public class StopState implements StateHandler {

	@Override
	public void handle(PageState context) {
		context.getService().onPageCached(context.bookId);
		
		if(context.downManager != null){
			//停止下载
			context.downManager.stop();
		}
	}
}
