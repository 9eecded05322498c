/*
 * Carries one request's outcome: code stays -2 until set, and the downloader sets 200 and data
 * true on success.
 */
package com.bridefen.android.online.a;

public class Result {
    //网络请求结果代码
    private int code = -2;
    //网络请求返回参数
    private Object data = null;
    private Object tag = null;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
