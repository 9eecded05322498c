/*
 * Two helpers write debug-level log lines, under one fixed tag for progress and another for
 * exceptions.
 */
package com.bridefen.android.online.a;

import android.util.Log;

public class OnlineLog {

    public final static void logProgress(String msg) {
        Log.d(LOG_TAG_PROGRESS, msg);
    }

    public final static void logException(String msg) {
        Log.d(LOG_TAG_EXCEPTION, msg);
    }

    private final static String LOG_TAG_EXCEPTION = "Online_Exception";

    private final static String LOG_TAG_PROGRESS = "Online_Progress";

}
