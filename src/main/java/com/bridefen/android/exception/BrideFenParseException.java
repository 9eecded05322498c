package com.bridefen.android.exception;

/**
 * 服务器返回的 XML 解析失败
 */
public class BrideFenParseException extends BrideFenException {
	private static final long serialVersionUID = 1L;

	public BrideFenParseException(Throwable cause) {
		super(cause);
	}
}
