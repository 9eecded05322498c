/*
 * Download state of the page state machine. On handle it calls the service's onPageEnd, reports
 * the turn at once if it is already cached, registers itself with the DownManager and requests the
 * turn. Later DownManager events go to the service, while completion moves to ReleaseState and
 * serious errors move to ErrorState.
 */
package com.bridefen.android.online.state;

import com.bridefen.android.online.down.DownListener;
import com.bridefen.android.online.models.Turn;

/**
 * <p>下载启动状态</p>
 */
public class DownloadState2 implements StateHandler, DownListener {

	private PageState context;
	
	@Override
	public void handle(PageState context) {
		this.context = context;
		start();
	}

	/**
	 * 开始
	 */
	public void start(){
		context.getService().onPageEnd(context.bookId);
		//判断当前页是否已经下载完毕
		boolean ready = context.downManager.isReady(context.turn);
		
		if(ready){
			context.getService().onTurnLoaded(context.bookId, context.turn);
		}
		//注册监听
		context.downManager.setListener(this);
		// The listener and the current turn are set before requestPage, because DownManager
		// ignores layout events for other pages.
		context.downManager.setCurrentTurn(context.turn);
		//通知下载器从当前页码下载
		context.downManager.requestPage(context.turn);
	}

	@Override
	public void onTurn(Turn turn) {
		if(this.context != null){
			context.getService().onTurnLoaded(context.bookId, turn);
		}
	}
	
	@Override
	public void onError(int errorCode, String message) {
		// Code 400 goes to the service with no state change. Codes 0, 2 and -2, and any null
		// message, are ignored.
		if(errorCode == 400){
			//传递错误消息
			context.getService().onError(context.bookId, errorCode, message);
		}else if(message != null
				&& errorCode != 2
				&& errorCode != -2
				&& errorCode != 0){
			//错误状态
			context.setState(new ErrorState(errorCode, message));
			context.runState();
		}
	}

	@Override
	public void onComplete() {
		//释放缓存状态
		context.setState(new ReleaseState());
		context.runState();
	}

	@Override
	public void onProgress(int progress) {
		context.getService().onPageProgress(context.bookId, progress);
	}

}
