/*
 * Positioned caption box whose offsets start at 0, whose size defaults to 320 by 480 and whose
 * caption defaults to an empty string, so an unset block still has a non-null caption and a
 * nonzero area.
 */
package com.bridefen.android.reader.commonitem;

public class CaptionBlock extends BaseItem{
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = 320;
    private int height = 480;
    private String caption = "";

    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Accepts null, which then replaces the empty-string default and is returned unchanged by
     * getCaption.
     */
    public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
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

    public String getCaption() {
        return caption;
    }
}
