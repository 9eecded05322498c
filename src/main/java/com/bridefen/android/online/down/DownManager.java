/*
 * Coordinates the download of one book's pages. A LayoutController handles requested turns and a
 * ResourceManager loads the resources for each page; both call back into this object, which passes
 * events on to a single DownListener. The caller sets the listener and the current turn, then
 * calls requestPage. When layout finishes the current turn's page, its resources are loaded.
 * pollRequest hands out the next position from MainData and signals completion when none is left.
 * MainData records saved positions and hidden pages as they arrive, and stop halts both layout and
 * resources.
 */
package com.bridefen.android.online.down;

import android.util.Log;

import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.down.layout.LayoutController;
import com.bridefen.android.online.down.layout.LayoutListener;
import com.bridefen.android.online.down.resource.ResourceCallback;
import com.bridefen.android.online.down.resource.ResourceManager;
import com.bridefen.android.online.models.MainData;
import com.bridefen.android.online.models.Opf;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.online.models.XmlPosition;

/**
 * 下载管理器
 */
public class DownManager implements LayoutListener, ResourceCallback {

	private DownListener listener;

	/**文件解析*/
	private LayoutController layout ;

	/**资源管理*/
	private ResourceManager resources;

	private MainData data;

	private Turn currentTurn;

	/**
	 * The type argument is not used here. The layout is given this object for both of its
	 * callbacks, and MainData is built from the OPF for basePath and bookId.
	 */
	public DownManager(int type, int bookId, String basePath, Opf opf, String decryptKey) {
		layout = new LayoutController(basePath,bookId) ;
		layout.setCallbacks(this, this);

		resources=new ResourceManager(basePath , bookId, decryptKey);
		resources.setCallback(this);

		this.data = new MainData();

		this.data.initData(basePath ,bookId, opf);
	}

	public void setListener(DownListener listener){
		this.listener = listener;
	}

	public MainData getManifest(){
		return this.data;
	}

	/**
	 * 设置当前页码
	 */
	public void setCurrentTurn(Turn turn){
		this.currentTurn = turn;
	}

	/**
	 * 是否指定页码已经解码
	 */
	public boolean isReady(final Turn turn){
		// A turn that names its XML file is checked directly. Otherwise MainData maps the turn to
		// its resource position, and that position's XML name is checked.
		if(turn != null && turn.getXmlName() != null && !"".equals(turn.getXmlName())){
			return resources.isCached(turn.getXmlName());
		}
		return resources.isCached(data.getResXml(turn).getXmlName());
	}

	/**
	 * 下载请求
	 */
	public void requestPage(final Turn turn){
		Log.d("DownManager", "request page \u951b\ufffd" + turn.getPageID() + "--" + turn.getSubPageID());
		layout.onTurn(turn);
	}

	private void downloadIfNeeded(final Turn turn){
		// Resources are loaded only for a turn whose layout page is done.
		if(layout.isTurnDone(turn)){
			resources.load(data.getResXml(turn));
		}
	}

	@Override
	public void onLayoutDone(int pageID) {

		// Layout events for any page other than the current turn's page are ignored, so progress
		// and downloads follow only the turn last passed to setCurrentTurn.
		if(currentTurn == null || currentTurn.getPageID() != pageID){
			return;
		}

		// The page id itself is sent as the progress value; for example, when page 4 is done, 4 is
		// reported.
		listener.onProgress(pageID);
		downloadIfNeeded(currentTurn);

		Log.d("DownManager", "goto down page \u951b\ufffd" + currentTurn.getPageID() + "--" + currentTurn.getSubPageID());
	}


	@Override
	public void onLayoutError(int errorCode, String message) {
		listener.onError(errorCode, message);

		//回调通知
		if(message != null){
			stop();
		}
	}

	@Override
	public void onResourceReady(XmlPosition position) {
		//回调通知
		data.save(position);
		if(listener != null && position != null){
			Turn turn = new Turn();
			turn.setPageID(position.getPageID());
			turn.setSubPageID(position.getSubPageID());
			turn.setXmlName(position.getXmlName());
			listener.onTurn(turn);
		}
	}

	@Override
	public void onError(int errorCode, String message) {
		listener.onError(errorCode, message);

		//回调通知
		if(message != null){
			stop();
		}
	}

	@Override
	public XmlPosition pollRequest() {
		// Returns the next position to fetch, or null. Position (-1, -1) is always fetched, and
		// any other position only once the layout has that page done.
		XmlPosition position = null;

		// MainData picks the next position from the current turn; null means nothing is left,
		// which finishes the download.
		XmlPosition current = data.getNextXml(currentTurn);
		if(current == null){
			//停止下载
			resources.stop();
			data.setFinish(true);

			//回调通知
			listener.onComplete();
		}else if(current.getPageID() == -1 && current.getSubPageID() == -1){
			position = current;
		}else if(layout.isPageDone(current.getPageID())){
			position = current;
		}

		return position;
	}

	@Override
	public void onHiddenPage(Turn turn) {
		// A hidden page is recorded by its XML name before the listener is told.
		data.saveHidden(turn.getXmlName());

		//回调通知
		listener.onTurn(turn);
	}

	@Override
	public void onPage(Turn turn) {
		//回调通知
		listener.onTurn(turn);
	}

	/**
	 * 获得异步解析进度
	 * @return 进度
	 */
	public String getConfig(String xmlName){
		// Progress is a percentage string: "100" when the file is cached, otherwise the
		// ResourceManager's own value, and "0" when there is no ResourceManager.
		String strProgress ="0";
		if(resources!=null){
			if(resources.isCached(xmlName)){
				strProgress=String.valueOf(100);
			}else{
				strProgress=resources.getProgress(xmlName);
			}
		}

		OnlineLog.logProgress("DownManager:"+xmlName+"-"+strProgress);
		return strProgress;
	}

	/**
	 * 刷新XML
	 */
	public void refresh(final Turn turn, String bookPath){
		resources.refresh(turn, bookPath);
	}

	/**
	 * <p>停止解析和下载</p>
	 */
	public void stop(){
		Log.d("DownManager", "DownManager stop...");
		layout.stop();
		resources.stop();
	}

}
