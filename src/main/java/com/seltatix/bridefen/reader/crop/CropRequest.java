package com.seltatix.bridefen.reader.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builder that opens CropImageActivity for a picture. The result comes back to the activity's
 * onActivityResult with request code REQUEST_CROP; the chosen rectangle is then in
 * CropHelper.getCropRect().
 */
public class CropRequest {

	public static final int REQUEST_CROP = 6709;

	private final Intent cropIntent;

	private CropRequest(Uri source, Uri destination) {
		cropIntent = new Intent();
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	public static CropRequest of(Uri source, Uri destination) {
		return new CropRequest(source, destination);
	}

	/**
	 * Free aspect ratio (no fixed width:height), the only kind CropImageActivity offers.
	 */
	public CropRequest withDefaults() {
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}
}
