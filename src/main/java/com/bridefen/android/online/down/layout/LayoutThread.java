/*
 * Downloads page layouts in the order LayoutQueue holds them. Each pass takes the queue head,
 * fetches its manifest file and child files, then marks the page done and notifies the listener.
 * The running flag ends the loop; the active flag makes an in-progress downloadLayout return
 * between files. The loop also ends itself when the queue is empty or any download reports a
 * non-200 code.
 */
package com.bridefen.android.online.down.layout;

import android.util.Log;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.a.Result;
import com.bridefen.android.online.down.resource.ResourceCallback;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.reader.commonitem.ManifestItemDtd;

import java.util.List;

/**
 * 布局下载线程
 *
 */
public class LayoutThread  implements Runnable{

	private Turn turn;
	private String tag = "LayoutThread";
	private LayoutQueue queue;
	// 当前下载的页面ID 
	private volatile int currentPage = -1;
	private LayoutListener listener;
	private ResourceCallback resCallback;
	private volatile boolean running = true;
	private volatile boolean active = true;
	private String bookPath;
	
	public LayoutThread(String bookPath, LayoutQueue queue ,LayoutListener listener ,ResourceCallback resCallback) {
		this.bookPath = bookPath;
		this.queue = queue;
		this.listener = listener;
		this.resCallback = resCallback;
	}
	
	@Override
	public void run() {
		while(running){
			active= true;
			int pageNo = queue.getFirstPending();
			// 没有待下载页面 停止
			if(pageNo == -1){
				stop();
				break;
			}
			//状态没有重置的不予执行下载
			if(currentPage == pageNo){
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
				continue;
			}
			//下载
			downloadLayout(pageNo);
		}
	}
	
	/**
	 * 下载布局
	 * @param pageId
	 */
	private void downloadLayout(int pageId) {
	
		if(!active) return;
		//查找该页id对象
		final ManifestItemDtd dtd = queue.getManifestItem(pageId);
		
		currentPage = pageId;
		//下载中文件名
		Log.d(tag,"download layout name :"+dtd.getHref());
		//下载文件
		downloadItem(dtd);
		// A pause or stop between files abandons the page without marking it done, so it stays
		// pending in the queue.
		if(!active) return;
		
		//子页面
		List<ManifestItemDtd> list = dtd.getChildItems();
		if(list != null){
			for(int i=0 ;i<list.size();i++){
				Log.d(tag,"download sub layout name :"+list.get(i).getHref());
				downloadItem(list.get(i));
				if(!active) return;
			}
		}
		if(!active) return;
		// 完成所有布局下载
		queue.markDone(pageId);
		listener.onLayoutDone(pageId);	
	}

	/**
	 * 普通文件下载
	 * @param dtd
	 */
	private void downloadItem( final ManifestItemDtd dtd) {
		// 需要下载的xml文件，资源回调，文件id。。下载包名是id。下载完成后是xml的名字
		OnlineDownloader.downloadResource(resCallback, bookPath, queue.contentId, dtd.getHref() , dtd.getHref(), new OnlineDownloader.ResultListener() {
			@Override
			public void onResult(Result result) {
				// onError runs for every result; a non-200 code clears active, so the check below
				// skips the thumbnail.
				onError(result.getCode() , dtd.getHref());
				if(!active)return;
				String small = dtd.getThumbnail();
				if(small != null && !small.equals("")){
					// The thumbnail is saved under the layout's own package name, with no result
					// listener.
					OnlineDownloader.downloadResource(resCallback, bookPath, queue.contentId, small , dtd.getHref(), null);
				}
				if(result.getCode() == 200){
					// 放入已完成 集合
					queue.addDoItem(dtd.getHref());
					//重置下载状态
					currentPage = -1;
				}
				if(!active)return;
			}
		}
		);
	}

	private void onError(int code,String name) {
		if(code != 200){
			OnlineLog.logException("LayoutThread:"+name+"-"+code);
			listener.onLayoutError(code, name);
				stop();
		}
	}
	
	public void pause(){
		active = false;
	}
	
	public void stop(){
		active = false;
		running = false;
	}
	
	public void resume(){
		
		running = true;
	}
	
	public void setTurn(Turn turn){
		this.turn = turn;
	}
}
