/*
 * Shared context for one book's page states. It holds the book id, base path, service callback,
 * current turn, OPF, key and DownManager, and runs whichever StateHandler is set. States replace
 * each other through setState followed by runState. PrepareState fills in the key and the OPF and
 * creates the DownManager before DownloadState2 uses them.
 */
package com.bridefen.android.online.state;

import com.bridefen.android.models.OnLine;
import com.bridefen.android.online.OnlineCallback;
import com.bridefen.android.online.down.DownManager;
import com.bridefen.android.online.models.OnLineKey;
import com.bridefen.android.online.models.Opf;
import com.bridefen.android.online.models.Turn;

/**
 * 状态
 */
public class PageState {

	/**
	 * 目标类型
	 */
	public int type;
	/**
	 * 书籍id
	 */
	public int bookId;
	/**
	 * 文件存储跟路径
	 */
	public String basePath;
	/**
	 * 回调
	 */
	private OnlineCallback service;
	/**
	 * 状态
	 */
	private StateHandler state;
	/**
	 * OPF解析
	 */
	private Opf opf;
	/**
	 * 文件下载
	 */
	public DownManager downManager;
	/**
	 * 加密密钥
	 */
	private OnLineKey key;
	/**
	 * 当前页
	 */
	public Turn turn;
	
	public PageState(int type, int bookId, String basePath, OnlineCallback service) {
		this.type = type;
		this.bookId = bookId;
		this.basePath = basePath;
		this.service = service;
	}

	public OnlineCallback getService() {
		return service;
	}

	public StateHandler getState() {
		return state;
	}

	public void setState(StateHandler state) {
		this.state = state;
	}

	public void setTurn(Turn turn) {
		this.turn = turn;
	}

	public String getBasePath() {
		return basePath;
	}
	
	public OnLine getOnLine() {
		return key;
	}

	public void setKey(OnLineKey key) {
		this.key = key;
	}

	public Opf getOpf() {
		return opf;
	}

	/**
	 * 设置OPF
	 */
	public void setOpf(Opf opf){
		// The first OPF set is kept, and any later call is ignored.
		if(this.opf == null)
			this.opf = opf;
	}
	
	/**
	 * 开始下载
	 */
	public void startDownload(int type, int bookId, Opf opf){
		// Only the first call creates a DownManager, so the key and OPF must be set before it. The
		// decrypt key is passed as null when no key was loaded.
		if(downManager == null){
			if(key != null){
				downManager = new DownManager(type, bookId, basePath, opf, key.getDecryptKey());
			}else{
				downManager = new DownManager(type, bookId, basePath, opf, null);
			}
		}
	}
	
	/**
	 * 运行当前状态
	 */
	public void runState(){
		// setState must have been called before this, or there is no state to run.
		state.handle(this);
	}
	
}
