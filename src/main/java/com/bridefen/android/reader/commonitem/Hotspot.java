/*
 * Rectangular tappable region with a target string, a kind, a target page, a page count, a border
 * width, an offset pair and a second area origin. Kind defaults to "page" and text to an empty
 * string. The box defaults to 320 by 480 at 0,0, and the border width to 2. isUnset and
 * getDisplayText are the only derived values; every other getter returns what was stored.
 */
package com.bridefen.android.reader.commonitem;

public class Hotspot extends BaseItem {
    private String target;
    private int borderWidth = 2;
    private int left = 0;
    private int top = 0;
    private int width = 320;
    private int height = 480;
    private int offsetX = 0;
    private int offsetY = 0;
    private String text = "";
    private String kind = "page";
    private int areaLeft = 0;
    private int areaTop = 0;
    private int targetPage = 0;
    private int pageCount = 0;

    /**
     * True when targetPage is below 1; no other field is consulted. For example, the default 0
     * gives true and setTargetPage(3) gives false, whatever the target or kind.
     */
    public boolean isUnset() {
        return ((targetPage < 1) && (targetPage < 1));
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getText() {
        return text;
    }

    public String getKind() {
        return kind;
    }

    public int getAreaLeft() {
        return areaLeft;
    }

    public int getAreaTop() {
        return areaTop;
    }



    public int getTargetPage() {
        return targetPage;
    }

    public int getPageCount() {
        return pageCount;
    }
    /**
     * Returns text for every kind except "link", which is compared ignoring case and yields null.
     * For example, kind "LINK" gives null and the default "page" gives the text. A null kind set
     * through setKind makes this call throw NullPointerException.
     */
    public String getDisplayText() {
        return (!kind.equalsIgnoreCase("link")) ? text : null;
    }

    public void setLeft(int lLeft) {
        this.left = lLeft;
    }

    public void setTop(int lTop) {
        this.top = lTop;
    }

    public void setWidth(int lWidth) {
        this.width = lWidth;
    }

    public void setHeight(int lHeight) {
        this.height = lHeight;
    }

    public void setOffsetX(int lOffsetX) {
        this.offsetX = lOffsetX;
    }

    public void setOffsetY(int lOffsetY) {
        this.offsetY = lOffsetY;
    }

    public void setText(String mText) {
        this.text = mText;
    }

    /**
     * Accepts any string; getDisplayText only tells "link" apart from all other kinds.
     */
    public void setKind(String mKind) {
        this.kind = mKind;
    }

    public void setAreaLeft(int aLeft) {
        this.areaLeft = aLeft;
    }

    public void setAreaTop(int aTop) {
        this.areaTop = aTop;
    }

    public void setTargetPage(int mTargetPage) {
        this.targetPage = mTargetPage;
    }

    public void setPageCount(int mPageCount) {
        this.pageCount = mPageCount;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int mBorderWidth) {
        this.borderWidth = mBorderWidth;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String mTarget) {
        this.target = mTarget;
    }


}
