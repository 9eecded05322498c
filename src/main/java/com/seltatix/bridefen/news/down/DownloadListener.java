/*
 * Contract for download events: start, byte progress, finished file, stop and failure.
 */
package com.seltatix.bridefen.news.down;

import java.io.File;

/**
 * 监听器
 */
public interface DownloadListener {
	public void onStart();// 开始

	public void onProgress(long total, long progress, boolean isDownloading);// 刷新

	public void onFileSuccess(File result);// 成功

	public void onStopped();// 停止

	public void onFailure(String error);// 失败
}
