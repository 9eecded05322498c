package com.bridefen.android.online.service.aidl;

import android.os.Binder;
import android.os.IBinder;

import com.bridefen.android.online.service.OnlineService;

/**
 * Binder of OnlineService; the service runs in the app's own process.
 */
public class OnlineServiceStub extends Binder {
	private final OnlineService service;

	public OnlineServiceStub(OnlineService service) {
		this.service = service;
	}

	public static OnlineService asInterface(IBinder binder) {
		return binder instanceof OnlineServiceStub ? ((OnlineServiceStub) binder).service : null;
	}
}
