package com.bridefen.android.exception;

/**
 * 阅读器网络接口的异常，statusCode 为服务器返回的 HTTP 状态码
 */
public class BrideFenException extends Exception {
	private static final long serialVersionUID = 1L;
	private int statusCode = -1;

	public BrideFenException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public BrideFenException(String msg) {
		super(msg);
	}

	public BrideFenException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
