package com.bridefen.android.reader.commonitem;

/**
 * An image note placed on a page or chapter at its own rectangle (page units).
 */
public class Annotation extends BaseItem {
	private int left;
	private int top;
	private int width;
	private int height;
	private String source;

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
