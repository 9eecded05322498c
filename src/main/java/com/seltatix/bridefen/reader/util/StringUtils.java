/*
 * String helpers for HTML-to-text conversion, extracting file names or last segments from paths,
 * detecting http(s) URLs and copying text to the clipboard.
 */
package com.seltatix.bridefen.reader.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;

public class StringUtils {

	/**
	 * Null becomes "". Only text containing '<' is parsed. Parsing "<p>Hi</p>" yields "Hi\n\n",
	 * and one trailing newline is then cut to give "Hi\n".
	 */
	public static String htmlToText(String text) {
		if (text == null)
			text = "";
		else if (text.trim().contains("<")) {
			text = Html.fromHtml(text).toString();
			if (text.endsWith("\n\n"))
				text = text.substring(0, text.length() - 1);
		}
		LogUtils.logDebug("StringTool", "formHtml: " + text);
		return text;
	}

	/**
	 * 根据URL获取图片文件名
	 */
	public static String getFileNameFromUrl(String url) {
		String fileName = null;

		if (com.seltatix.bridefen.util.StringUtils.isBlank(url))
			return fileName;

		String[] paths = url.split("/");

		fileName = paths[paths.length - 1].split("\\.")[0];

		LogUtils.logDebug("StringTool", "getFileNameFormUrl: " + fileName);
		return fileName;
	}

	/**
	 * String.split drops trailing empty strings, so "a/b/" gives "b" rather than "".
	 */
	public static String getLastPathSegment(String url) {
		String lastSegment = null;

		if (com.seltatix.bridefen.util.StringUtils.isBlank(url))
			return lastSegment;

		String[] paths = url.split("/");

		lastSegment = paths[paths.length - 1];

		return lastSegment;
	}

	/**
	 * Matches the scheme anywhere in the string, not only at the start.
	 */
	public static boolean isHttpUrl(String url) {
		boolean isHttpUrl = false;

		if (com.seltatix.bridefen.util.StringUtils.isBlank(url))
			return isHttpUrl;

		if (url.contains("http://") || url.contains("https://"))
			isHttpUrl = true;

		return isHttpUrl;
	}

	/**
	 * Copies the trimmed content.
	 */
	public static void copyToClipboard(String content, Context context) {
		((ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(content.trim());
	}
}
