package com.seltatix.bridefen.jiuyunping;

import android.os.Environment;

/**
 * All paths sit under BrideFenDigest on external storage. They are rebuilt on every call and end in
 * "/", so callers can append file names directly.
 */
public class StoragePaths {

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrideFenDigest/";
	}

	public static String getImageCachePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/BrideFenDigest/cache/img_cache/";
	}

	public static String getLogPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/BrideFenDigest/log/";
	}

	/**
	 * The leading dot keeps the folder out of ordinary directory listings.
	 */
	public static String getProductPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/BrideFenDigest/.product/";
	}
}
