/*
 * Forwards info and debug messages to Android Log only while ReaderConfig.enabled is true.
 */
package com.seltatix.bridefen.reader.util;

import android.util.Log;

import com.seltatix.bridefen.reader.ReaderConfig;

/**
 * Log 输出类
 * 
 */
public class LogUtils {

	public static void logInfo(String tag, String msg) {
		if (ReaderConfig.enabled) {
			Log.i(tag, msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (ReaderConfig.enabled) {
			Log.d(tag, msg);
		}
	}
}
