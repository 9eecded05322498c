package com.bridefen.android.online.service;

import android.os.RemoteException;

import com.bridefen.android.online.models.Turn;

/**
 * 下载服务通知界面的回调
 */
public interface DownloadCallback {

	void onPrepare() throws RemoteException;

	void onStartDown() throws RemoteException;

	void onStopDown() throws RemoteException;

	void onFinishedResOfXml(Turn turn) throws RemoteException;

	void onError(int code, String msg) throws RemoteException;

	void onComplete() throws RemoteException;

	void onFinishedXml(int productId, int progress) throws RemoteException;
}
