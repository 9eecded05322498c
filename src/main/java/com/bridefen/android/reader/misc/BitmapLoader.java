package com.bridefen.android.reader.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes page bitmaps from bytes or files. readOptions and readFileOptions read only the image
 * bounds and keep the options they return, so a sample size set on them applies to the next
 * decode of this loader.
 */
public class BitmapLoader {

	private BitmapFactory.Options options;

	public BitmapFactory.Options readOptions(byte[] data) {
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (data != null) {
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		return options;
	}

	public BitmapFactory.Options readFileOptions(String path) {
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		}
		return options;
	}

	/**
	 * path and baseUrl name where the bytes came from; null bytes give null.
	 */
	public Bitmap decodeBytes(byte[] data, String path, String baseUrl) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions());
	}

	/**
	 * null when the file does not exist or is no image.
	 */
	public Bitmap decodeFile(String path, String baseUrl) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path, decodeOptions());
	}

	/**
	 * A bitmap from a file of its own (such as a photo taken for the page), full size; null when
	 * there is no such file.
	 */
	public Bitmap loadBitmap(String path, String key) {
		options = null;
		return decodeFile(path, key);
	}

	private BitmapFactory.Options decodeOptions() {
		BitmapFactory.Options decode = options != null ? options : new BitmapFactory.Options();
		decode.inJustDecodeBounds = false;
		return decode;
	}
}
