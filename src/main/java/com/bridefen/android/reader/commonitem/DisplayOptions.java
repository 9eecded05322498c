package com.bridefen.android.reader.commonitem;

/**
 * Options handed to every placer while one page is built: the page id, the base url of the book
 * and the key that names cached images (for example "7thumb" for the thumbnail of page 7).
 */
public class DisplayOptions {
	private String baseUrl;
	private String pageId;
	private String key;

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
