/*
 * Downloads one turn's layout xml and then every resource it lists. run creates the package
 * directory and starts the xml download. When its result data is true, downloadResources loads or
 * builds the ResMemento for that xml and starts one download per resource name. Each true result
 * marks its name and saves the memento, and the result for the last index finishes the page. A
 * non-200 code other than 400 clears running, which stops the xml step and any resource downloads
 * not yet started.
 */
package com.bridefen.android.online.down.resource;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.a.Result;
import com.bridefen.android.online.models.Turn;

import java.io.File;
import java.util.List;

/**
 *下载 布局xml 层  包括里面所有的资源文件
 *
 */
public class XmlDownloadThread implements Runnable {

	private Turn turn;
	private String bookPath; 
	private ResMemento memento;
	private ResourceCallback callback;
	private boolean running = true;
	private ResourceStore resStore;

	/**
	 * 构造
	 * @param bookPath
	 * @param turn
	 * @param callback
	 * @param resStore
	 */
	public XmlDownloadThread(String bookPath,Turn turn,ResourceCallback callback,ResourceStore resStore) {
		this.turn = turn;
		this.bookPath = bookPath;
		this.resStore = resStore;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// A package id of -1 means nothing is downloaded.
		if(turn.getPkgID() != -1){
			String packagePath = bookPath + turn.getPkgID() + "/";
			File file = new File(packagePath);
			if(!file.exists()){
				file.mkdirs();
			}
			//下载xml文件
			downloadXml(bookPath);
		}
		
	}

	/**
	 * 下载xml
	 * @param path
	 */
	private void downloadXml(final String path) {
		OnlineDownloader.downloadResource(callback, path, resStore.getContentId(), turn.getXmlName() , turn.getXmlName(), new OnlineDownloader.ResultListener() {
			@Override
			public void onResult(Result result) {
				//异常回调
				onXmlError(result.getCode() , turn.getXmlName());
				//异常
				if(!running)return;
				// 下载完成
				if((Boolean) result.getData()){
					//下载page  里面的内容
					downloadResources(path);
				}
			}
		});
	}

	private void onXmlError(int code , String name) {
		if(code != 200){
			OnlineLog.logException("RefreshThread:"+name+"-"+code);
			callback.onError(code , name);
			//取消下载
			if(code != 400){
				stop();
			}
		}
	}

	/**
	 *下载xml里面资源
	 * @param path
	 */
	private void downloadResources(final String path) {
		final String layoutName = turn.getXmlName();
		//子资源文件所有集合
		memento = resStore.loadMemento(layoutName);
		List<String> keys = memento.getLists();
		// A layout with no resources counts as done at once.
		if(keys == null || keys.isEmpty()){
			// A layout without resources finishes at once, so callbacks still fire.
			finishPage();
			return;
		}
		if(keys != null){
			final int total = keys.size();
			for (int i = 0; i < total; i++) {
				// Checked before each start, so stop leaves the remaining resources unstarted.
				if(!running)break;
				downloadResource(keys.get(i), path , memento, layoutName, total, i);
				
			}
		}
	}

	private void downloadResource(final String fileName , String path,
			final ResMemento memento, final String layoutName, final int total,
			final int index) {
		// 需要下载的xml文件，资源回调，文件id。。下载包名是xml的名字。下载完成后是xml的名字
		OnlineDownloader.downloadResource(callback, path, resStore.getContentId(), fileName , layoutName, new OnlineDownloader.ResultListener() {
			@Override
			public void onResult(Result result) {
				onXmlError(result.getCode() , turn.getXmlName());
				//已下载完成的 资源标志
				if((Boolean) result.getData()){
					memento.getStates().put(fileName, true);
					resStore.saveMemento(memento);
				}
				
				//最后一个资源 下载完成
				if(index == total - 1){
					finishPage();
					return;
				}
			}
		});
	}

	private void finishPage() {
		memento.setFinish(true);
		resStore.saveMemento(memento);
		// 下载完成
		if(turn.getPageID() != -1 || turn.getSubPageID() != -1){
			callback.onPage(turn);
		}else{
			callback.onHiddenPage(turn);
		}
	}
	
	public String getProgress(String xmlName){
		// Reports "0" until the memento is loaded, or when the name is not this turn's xml.
		if(memento!=null && xmlName.equals(turn.getXmlName())){
			return memento.getProgress(xmlName);
		}
		return "0";
	}
	
	public  void stop(){
		this.running = false;
	}
}
