/*
 * Shows a short toast through the application context held by MyApplication, so callers need no
 * Context; Toast needs a thread with a Looper.
 */
package com.seltatix.bridefen.util;

import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.MyApplication;

public class ToastUtils {
    /**
     * 显示提示消息
     * @param message 要显示的消息
     */
	public static void show(String message) {
		Toast.makeText(MyApplication.getInstance().appContext2, message, Toast.LENGTH_SHORT).show();
	}
}
