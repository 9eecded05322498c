/*
 * Holds the binding to the online download service: on connect it stores the service interface in
 * MyApplication.onlineService, which addServiceTask checks before queuing, and it registers a
 * callback. On disconnect it clears that field.
 */
package com.seltatix.bridefen.news.reader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.bridefen.android.online.a.OnlineNetCallBack;
import com.bridefen.android.online.service.aidl.OnlineServiceStub;

public class OnlineReaderConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MyApplication.getInstance().onlineService = OnlineServiceStub
				.asInterface(service);
		Log.d("ReaderServiceConnection", "Online reader connected ...");
		try {
			// The callback answers every position with a fixed title and always reports 200 pages.
			OnlineNetCallBack oncc = new OnlineNetCallBack.OnlineNetCallBackStub() {
				@Override
				public String getPageTitle(int position) throws RemoteException {
					return "服务器交互错误!";
				}

				@Override
				public int getPageCount() throws RemoteException {
					return 200;
				}
			};
			// If registration throws, the error is printed and the stored service reference is
			// kept.
			MyApplication.getInstance().onlineService.registerCallback(oncc);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// With the field null, addServiceTask skips all service calls until the service connects
		// again.
		MyApplication.getInstance().onlineService = null;
		Log.d("ReaderServiceConnection", "Online reader disconnected ...");
	}
}
