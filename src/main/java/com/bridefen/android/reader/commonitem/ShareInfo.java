package com.bridefen.android.reader.commonitem;

/**
 * Share action of a page button. way 1 opens the share dialog, 2 and 3 the share screen. An
 * imageType of 4 shares a screenshot of the current page.
 */
public class ShareInfo {
	private String imagePath;
	private int way;
	private String content;
	private int imageType;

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

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
}
