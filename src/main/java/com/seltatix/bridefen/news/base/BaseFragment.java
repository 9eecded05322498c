package com.seltatix.bridefen.news.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Fragment counterpart of BaseActivity: listens for "broadcast_action" on the in-process
 * LocalBroadcastManager and hands each intent to onReceive.
 */
public class BaseFragment extends Fragment {

	public BroadcastReceiver receiver;

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseFragment.this.onReceive(context, intent);
		}
	}

	/**
	 * Needs the activity, so call it from onActivityCreated or later. The field keeps the latest
	 * receiver so that the subclass can unregister it.
	 */
	protected void registerLocalReceiver() {
		IntentFilter inf = new IntentFilter();
		inf.addAction("broadcast_action");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver = new ActionReceiver(), inf);
	}

	protected void onReceive(Context context, Intent intent) {}

}
