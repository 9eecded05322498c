package com.bridefen.android.reader.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when a page image starts loading and when it is done; the bitmap is null when it could not
 * be loaded.
 */
public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
