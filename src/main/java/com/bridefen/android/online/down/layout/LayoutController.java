/*
 * Coordinates page-layout downloads for one book content: it owns a LayoutQueue of pending page
 * indices and a LayoutThread that drains it on a background thread. Each onTurn initializes the
 * queue, reports an already-done page to the listener at once, and reorders the queue around the
 * turned page. It then stops any previous worker and starts a fresh low-priority thread on the
 * same queue. setCallbacks must run before onTurn, because the listener is called directly and
 * both callbacks are handed to the worker.
 */
package com.bridefen.android.online.down.layout;

import com.bridefen.android.online.down.resource.ResourceCallback;
import com.bridefen.android.online.models.Turn;

/**
 *布局控制类 
 *其中包含LayoutQueue  控制下载集合，LayoutThread下载处理
 *
 */
public class LayoutController {
	//下载过程回调
	private LayoutListener listener;
	//资源下载回调
	private ResourceCallback resCallback;
	// 布局下载线程
	private LayoutThread layoutThread;
	private LayoutQueue queue;
	// 布局下载线程
	private Thread  thread;
	private String bookPath;
	
	/**
	 * 
	 * @param bookPath
	 * @param contentId
	 */
	public LayoutController(String bookPath, int contentId) {
		this.bookPath = bookPath;
		if(queue == null){
			queue = new LayoutQueue(contentId ,bookPath);
		}
	}
	
	/**
	 * 设置 下载 回调
	 * @param listener
	 * @param resCallback
	 */
	public void setCallbacks(LayoutListener listener,ResourceCallback resCallback) {
		this.listener = listener;
		this.resCallback = resCallback;
	}

	/**
	 *初始化并判断该页是否已不在 下载集合中 
	 * @param turn
	 * @return
	 */
	public boolean isTurnDone(Turn turn) {
		if(queue == null){
			queue = new LayoutQueue(turn.getContentID() ,bookPath);
		}
		// init builds the page map only on its first call, so calling isTurnDone on every turn
		// keeps the existing progress.
		queue.init();
		return  queue.isDone(turn.getPageID());
		
	}
	
	/**
	 *判断该页是否已不在 下载集合中 
	 * @param pageId
	 * @return
	 */
	public boolean isPageDone(int pageId) {
		// Needs the queue initialized first through isTurnDone or onTurn, since isDone reads the
		// memento that init creates.
		return queue.isDone(pageId);	
	}

	public void onTurn(Turn turn) {
		if(isTurnDone(turn)){
			//已下载完成 回调
			listener.onLayoutDone(turn.getPageID());
		}
		//移动后调整轮询 顺序
		queue.turnPage(turn);
		
		//下载重新开启
		if(layoutThread != null){
			// Both calls clear the old worker's active flag, so it abandons its current page at
			// its next check while the new worker shares the same queue.
			layoutThread.stop();
			layoutThread.pause();
			layoutThread = null;
			
		}if(layoutThread == null){
			//下载 线程开启
			layoutThread = new LayoutThread(bookPath,queue, listener ,resCallback);
			thread = new Thread(layoutThread);
			// Priority 2 is below Thread.NORM_PRIORITY (5), so downloads yield to normal-priority
			// threads.
			thread.setPriority(2);
			thread.start();
		}else{
			//轮询线程
			layoutThread.resume();
			if(thread != null && !thread.isAlive() ){
				thread.run();
			}else{
				
				thread = new Thread(layoutThread);
				thread.setPriority(2);
				thread.start();
			}
			
		}
		layoutThread.setTurn(turn);
	}

	/**
	 * 清除所有下载线程
	 */
	public void stop() {
		// Only signals the worker; it reads its flags between files, so a file already downloading
		// is not interrupted.
		if(thread != null){
			layoutThread.stop();
			thread = null;
		}
	}
}
