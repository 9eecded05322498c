/*
 * Every method has an empty body, so the logDebug calls in AppUtils and CountdownTimer print
 * nothing.
 */
package com.seltatix.bridefen.util;

/**
 * 日志工具类，各方法当前不输出任何内容
 */

public class Logger {


    public static void logDebug(String tag, String msg) {
    }



    public static void logWarn(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logObject(Object o) {
    }

}
