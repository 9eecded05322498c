/*
 * Manages background downloads for one package. A ResourceStore built from the path and IDs
 * reports which resources are already finished. A ResourceThread fetches the resource for a
 * requested XmlPosition, and an XmlDownloadThread runs refreshes for a Turn. Each load or refresh
 * stops the current worker of that kind and starts a new one on its own thread, so only one of
 * each is tracked at a time. Call setCallback before load or refresh, because each worker receives
 * the listener when it is built.
 */
package com.bridefen.android.online.down.resource;

import android.util.Log;

import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.online.models.XmlPosition;

public class ResourceManager {
	private ResourceStore checker;
	private ResourceThread loader;
	private XmlDownloadThread refresher;
	private Thread thread;
	private ResourceCallback listener;
	private String path;
	

	public ResourceManager(String path,int pkgID,String contentID){
		this.path = path;
		checker = new ResourceStore(path,pkgID,contentID);
	}
	
	public void setCallback(ResourceCallback listener){
		this.listener = listener;
	}
	
	public boolean isCached(String resName){
		return checker.isFinished(resName);
	}
	
	/**
	 * If the position is already cached, it is replaced by null before it reaches the worker, so
	 * the new worker gets no position to fetch.
	 */
	public void load(XmlPosition xmlPosition){
		if(xmlPosition!=null&&isCached(xmlPosition.getXmlName())){
			Log.d("ResourceManage", "\u74ba\u5ba0\u6d46\u6d93\u5b2d\u6d47\u9352\u5e2e\u7d30"+xmlPosition.getXmlName());
			xmlPosition = null;
		}
		if(loader!=null){
			loader.stop();
			loader=null;
			
		}
		if(loader==null){
			loader = new ResourceThread(path, checker, listener);
			loader.setRequest(xmlPosition);
			thread = new Thread(loader);
			thread.setPriority(Thread.MIN_PRIORITY+1);
			thread.start();
		}else{
			loader.setRequest(xmlPosition);
			loader.resume();
			if(thread!=null&&!thread.isAlive()){//线程已停止
				thread.run();
			}else{
				thread = new Thread(loader);
				thread.setPriority(Thread.MIN_PRIORITY+1);
				thread.start();
			}
		}
	}
	
	/**
	 * Progress comes from the loader when one exists and from the refresher otherwise. With
	 * neither, the string "0" is returned.
	 */
	public String getProgress(String resName){
		String percent;
		if(loader!=null){
			percent = loader.getProgress(resName);
			OnlineLog.logProgress("ResourceManager-res:"+resName+"-"+percent);
		}else if(refresher!=null){
			percent = refresher.getProgress(resName);
			OnlineLog.logProgress("ResourceManager-refresh:"+resName+"-"+percent);
		}else{
			percent = String.valueOf(0);
		}
		return percent;
	}
	
	/**
	 * The path given here goes only to the refresher and is separate from the path given to the
	 * constructor.
	 */
	public void refresh(Turn turn,String path){
		if(refresher==null){
			refresher = new XmlDownloadThread(path, turn, listener,checker);
			(new Thread(refresher)).start();
		}else{
			refresher.stop();
			refresher = null;
			refresher = new XmlDownloadThread(path, turn, listener,checker);
			(new Thread(refresher)).start();
		}
	}
	
	/**
	 * Only the loader is stopped; a running refresher keeps going.
	 */
	public void stop(){
		if(loader!=null){
			loader.stop();
			thread = null;
		}
	}
}
