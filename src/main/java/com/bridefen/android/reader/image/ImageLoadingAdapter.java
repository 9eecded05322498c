package com.bridefen.android.reader.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener that ignores both events, for callers that pass none.
 */
public class ImageLoadingAdapter implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
