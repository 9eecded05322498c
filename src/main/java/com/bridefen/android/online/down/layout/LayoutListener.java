package com.bridefen.android.online.down.layout;

/**
 * 布局下载回调
 *
 */
public interface LayoutListener {
	/**
	 * 布局下载完成
	 * @param pos
	 */
	void onLayoutDone(int pos);
	/**
	 * 布局下载异常
	 * @param code
	 * @param name
	 */
	void onLayoutError(int code, String name);
}
