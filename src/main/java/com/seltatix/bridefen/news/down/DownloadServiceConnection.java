/*
 * Bridges bindService to DownloadService. On connect it casts the binder to DownloadBinder, stores
 * the service in a public field and then notifies the optional listener. On disconnect it clears
 * the field.
 */
package com.seltatix.bridefen.news.down;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class DownloadServiceConnection implements ServiceConnection {
	public DownloadService service;
	private ConnectionListener listener;

	public DownloadServiceConnection(ConnectionListener listener) {
		this.listener = listener;
	}

	public void onServiceConnected(ComponentName name,
			IBinder service) {
		// Logged before assignment, so this shows the previous value, which is null on first
		// connect.
		Log.d("DownloadServiceConnection",
				"onServiceConnected: DownloadService = " + this.service);
		this.service = ((DownloadService.DownloadBinder) service)
				.getService();
		if (listener != null) {
			listener.onConnected();
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// Callers must check service for null after a disconnect.
		service = null;
	}

	public static interface ConnectionListener {
		public void onConnected();
	}
}
