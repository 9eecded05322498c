package com.seltatix.bridefen.reader.loader;

import org.xutils.common.Callback;

/**
 * A cache callback that also hears progress, so that its onStart runs when xUtils starts the
 * request (onStarted).
 */
public abstract class StartCacheCallback<T> implements Callback.CacheCallback<T>, Callback.ProgressCallback<T> {

	public abstract void onStart();

	@Override
	public void onWaiting() {
	}

	@Override
	public void onStarted() {
		onStart();
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
	}
}
