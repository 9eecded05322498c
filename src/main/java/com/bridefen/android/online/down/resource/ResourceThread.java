package com.bridefen.android.online.down.resource;

import android.util.Log;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.a.Result;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.online.models.XmlPosition;

import java.io.File;
import java.util.List;

/**
 * 资源下载轮询线程
 */
public class ResourceThread implements Runnable {

	// 正在下载资源数据 备注信息内容
	private ResMemento memento = null;
	// 当前下载的页面ID
	private volatile int currentId = Integer.MAX_VALUE;
	// 记录当前下载信息
	private XmlPosition currentRequest;
	private String bookPath;
	private ResourceStore resStore;
	private ResourceCallback callback;
	// 线程运行标志
	private volatile boolean running = true;
	// 页面切换时中断当前下载循环
	private volatile boolean canContinue = true;

	/**
	 * 构造
	 * @param bookPath
	 * @param resStore
	 * @param callback
	 */
	public ResourceThread(String bookPath,ResourceStore resStore, ResourceCallback callback) {
		this.resStore = resStore;
		this.bookPath = bookPath;
		this.callback = callback;
	}

	@Override
	public synchronized void run() {
		while (this.running) {
			// Reset on each pass; setRequest clears it to break out of a running resource loop.
			this.canContinue = true;
			// Polls the callback only when no request is held, so a request set through setRequest
			// takes precedence.
			if (this.currentRequest == null) {
				this.currentRequest = this.callback.pollRequest();
				// For a hidden page (both ids -1), the layout itself is fetched under its own name with no
				// listener: no layout thread fetches it.
				if(currentRequest!= null && currentRequest.getPageID() == -1 && currentRequest.getSubPageID() == -1){
					Log.d("ResThread", "down hidden page layoutname \u951b\ufffd" + currentRequest.getXmlName());
					downloadRes(currentRequest.getXmlName(), currentRequest.getXmlName(), null);
				}
			}
			// 没有下载内容 sleep
			if (this.currentRequest == null) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					Log.d("ResThread", "sleep download res 1 second . . . ");
				}
				continue;
			}
			// 请求的页面与当前页不同
			if (this.currentRequest != null
					&& this.currentId != this.currentRequest.getPageID()) {
				// 布局xml已存在才开始下载资源
				String tempPath = bookPath + this.resStore.getContentId() + "/"
						+ this.currentRequest.getXmlName();
				// Resources are listed by parsing the layout xml, so the request waits 200 ms per
				// pass until the file exists.
				if (new File(tempPath).exists()) {
					// 转到目标包下载
					this.currentId = this.currentRequest.getPageID();
				} else {
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e) {
						Log.d("ResThread", "sleep download res 1 second . . . ");
					}
					// 暂未加载 pass
					continue;
				}
			} else {
				// Same page as currentId means its download has already started, so the thread
				// waits for a new request.
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					Log.d("ResThread", "sleep download res 1 second . . . ");
				}
				continue;
			}
			// 查找目标包
			downloadPage(this.currentRequest.getXmlName());
		}
	}

	
	
	/**
	 * 下载布局xml中的资源
	 * @param layoutName
	 */
	private void downloadPage(final String layoutName) {
		if(layoutName == null || "".equals(layoutName))return;
		// 关联到布局xml
		memento = this.resStore.loadMemento(layoutName);
		// 已完成某一页下载的需要防止中途结束下载
		if (memento == null || memento.isFinish()) {
			// 当前页面全部加载完后 页面分发
			dispatchDone(layoutName);
			// A finished page is dispatched without downloading again. The request is cleared and
			// currentId is reset.
			this.currentId = Integer.MAX_VALUE;
			return;
		}
		//下载
		List<String> keys = memento.getLists();
		// A layout with no resources counts as done at once.
		if (keys == null || keys.isEmpty()) {
			//xml中没有子文件
			finishPage(layoutName);
			return;
		} else {
			int size = keys.size();
			for (int i = 0; i < size; i++) {
				// 页面切换了 等待时退出
				if(!this.canContinue){
					Log.d("ResThread", "exit a loop layoutname \u951b\ufffd" + layoutName);
						return;
				}
				final String resName = keys.get(i);
				downloadRes(resName , layoutName, new OnlineDownloader.ResultListener(){

					@Override
					public void onResult(Result result) {
						// Only a 200 saves the memento at once. A 400 or other
						// code marks the name done in memory only; a 200 or 400 finishes the page
						// once every entry is true.
						if (result.getCode() == 200) {
							Log.d("ResThread", "exit a loop layoutname \u951b\ufffd" + layoutName);
							memento.getStates().put(resName, true);
							resStore.saveMemento(memento);
							if (memento.isFinish()) {
								// 页面完成分发
								finishPage(layoutName);
							}
						} else if (result.getCode() == 400) {
							memento.getStates().put(resName, true);
							if (memento.isFinish()) {
								finishPage(layoutName);
							}
						} else {
							memento.getStates().put(resName, true);
							// 下载失败
						}
					}});
				// 页面切换了 等待时退出
				if(!this.canContinue){
					Log.d("ResThread", "exit a loop layoutname \u951b\ufffd" + layoutName);
						return;
				}
			}
		}
	}
	
	/**
	 * 页面完成
	 * @param layoutName
	 */
	public void finishPage(String layoutName){
		memento.setFinish(true);
		resStore.saveMemento(memento);

		// 当前页面全部加载完后 页面分发
		dispatchDone(layoutName);

		// 重置当前页
		this.currentId = Integer.MAX_VALUE;
	}
	/**
	 * 页面分发
	 * @param layoutName
	 */
	private void dispatchDone(String layoutName){
		// Dropping the request after dispatch makes the run loop poll for the next one.
		if(this.currentRequest != null && this.currentRequest.getPageID() == -1 && this.currentRequest.getSubPageID() == -1){
			Turn turn = new Turn();
			turn.setXmlName(layoutName);
			this.callback.onHiddenPage(turn);
		}else{
			this.callback.onResourceReady(this.currentRequest);
		}
		this.currentRequest = null;
	}
	/**
	 * 下载普通资源
	 * @param resName
	 * @param layoutName
	 * @param listener
	 */
	private void downloadRes(final String resName , final String layoutName , final OnlineDownloader.ResultListener listener){
		Log.d("ResThread", "down res name \u951b\ufffd" + resName);
		// 需要下载的xml文件，资源回调，文件id。。下载包名是xml的名字。下载完成后是xml的名字
		OnlineDownloader.downloadResource(this.callback, this.bookPath, this.resStore.getContentId(), resName , layoutName, new OnlineDownloader.ResultListener() {
			@Override
			public void onResult(Result result) {
				if (result.getCode() != 200) {
					OnlineLog.logException("ResThread:xml"+layoutName+" - res:"+resName+"-netCode:"+result.getCode());
					ResourceThread.this.callback.onError(result.getCode(), layoutName);
					// A 400 is reported but downloading goes on; other failures stop the thread.
					// The caller's listener runs in every case.
					if (result.getCode() != 400) {
						// 如有异常，停止下载
						stop();
					}
				}
				if(listener!= null){
					listener.onResult(result);
				}
			}
		}
		);
	}
	
	public void stop() {
		this.running = false;
		this.canContinue = false;
	}

	public void resume() {
		this.running = true;
	}

	public void setRequest(XmlPosition pos) {
		// Cleared before the request is swapped, so a running resource loop exits at its next
		// check.
		this.canContinue = false;
		if(pos!=null){
			Log.d("ResThread", "request down - LayoutName : " + pos.getXmlName());
		}
		this.currentRequest = pos;
	}
	
	public String getProgress(String xmlName){
		// Progress is given only for the current request's xml once a memento is loaded; otherwise
		// the result is 0.
		if(currentRequest != null && currentRequest.getXmlName()!=null&& xmlName.equals(currentRequest.getXmlName()) && memento != null){
			return memento.getProgress(xmlName);
		}
		return "0";
	}
}
