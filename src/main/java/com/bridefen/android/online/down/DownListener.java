/*
 * Callback interface for a download: it reports each loaded turn, progress, completion and errors
 * to the owner.
 */
package com.bridefen.android.online.down;

import com.bridefen.android.online.models.Turn;

/**
 * 下载监听器
 */
public interface DownListener {

	public void onTurn(Turn turn);
	
	public void onProgress(int progress);
	
	public void onComplete();
	
	public void onError(int errorCode, String message);
	
}
