package com.bridefen.android.online.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.bridefen.android.online.a.OnlineNetCallBack;
import com.bridefen.android.online.models.Task;
import com.bridefen.android.online.service.aidl.OnlineServiceStub;

import java.util.List;

/**
 * 在线阅读下载服务，下载引擎为 OnlineControl
 */
public class OnlineService extends Service {
	private final OnlineControl control = new OnlineControl();

	@Override
	public IBinder onBind(Intent intent) {
		return new OnlineServiceStub(this);
	}

	public void addTasks(List<Task> tasks) throws RemoteException {
		control.addTasks(tasks);
	}

	public void startTasks() throws RemoteException {
		control.startNextTask();
	}

	/** Stops and drops the book's task; the next unfinished task starts. */
	public void removeTask(int pkgId) throws RemoteException {
		control.removeTask(pkgId);
	}

	public void registerCallback(OnlineNetCallBack callback) throws RemoteException {
		control.setErrorExplainer(callback);
	}
}
