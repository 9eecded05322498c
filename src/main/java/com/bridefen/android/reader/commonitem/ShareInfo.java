package com.bridefen.android.reader.commonitem;

/**
 * Share action of a page button. way 1 opens the share dialog, 2 and 3 the share screen. An
 * imageType of 4 shares a screenshot of the current page.
 */
public class ShareInfo {
	private String imagePath;
	private int way;
	private String content;
	private String url;
	private int imageType;
	private String eb;
	private String mid;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String getEb() {
		return eb;
	}

	public void setEb(String eb) {
		this.eb = eb;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
