package com.bridefen.android.exception;

/**
 * 网络读写失败；没有网络时消息为 "No Signal"
 */
public class BrideFenIOException extends BrideFenException {
	private static final long serialVersionUID = 1L;

	public BrideFenIOException(String msg) {
		super(msg);
	}

	public BrideFenIOException(Throwable cause) {
		super(cause);
	}
}
