/*
 * Positioned, styled text or source element: a box, type, value, label, colors held as strings,
 * font size, a PaperMeta style, alt text and a tooltip. The defaults give a 320 by 480 box at 0,0,
 * type "src" and font size 16. copyFrom duplicates most of the state of another element, and
 * getTextContent derives the readable text from type and value.
 */
package com.bridefen.android.reader.commonitem;

import com.bridefen.android.vcpaper.comments.PaperMeta;

public class TextElement  extends  BaseItem{ private int left = 0;
    private int top = 0;
    private int width = 320;
    private int height = 480;
    private String type = "src";
    private String value = "";
    /**
     * Has a getter but no setter here, so it changes only through copyFrom.
     */
    private String label = "";
    /**
     * Colors are kept as strings and never parsed in this class.
     */
    private String color = "0xffffff";
    private String backgroundColor = "0x000000";
    private int fontSize = 16;
    private PaperMeta style;
    private String altText;
    private String tooltip;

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

    public String getType() {
        return  type;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontSize() {
        return fontSize;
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

    public void setType(String mType) {
        this.type = mType;
    }

    public void setValue(String mValue) {
        this.value = mValue;
    }



    public void setColor(String mColor) {
        this.color = mColor;
    }

    public void setBackgroundColor(String mBackgroundColor) {
        this.backgroundColor = mBackgroundColor;
    }
    public void setFontSize(int lFontSize) {
        this.fontSize = lFontSize;
    }

    /**
     * Copies the box, type, value, label, colors, font size and style reference, but not altText
     * or tooltip, which keep this element's own values. The style object is shared rather than
     * duplicated, and a null node throws NullPointerException.
     */
    public void copyFrom(TextElement node){
        left = node.getLeft();
        top = node.getTop();
        width = node.getWidth();
        height = node.getHeight();
        type = node.getType();
        value = node.getValue();
        label = node.getLabel();
        color = node.getColor();
        backgroundColor = node.getBackgroundColor();
        fontSize = node.getFontSize();
        setStyle(node.getStyle());
    }
    
    public void setStyle(PaperMeta lStyle) {
        this.style = lStyle;
    }



	public PaperMeta getStyle() {
        return style;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String mAltText) {
        this.altText = mAltText;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String mTooltip) {
        this.tooltip = mTooltip;
    }

    /**
     * Returns value unless type is "char", compared ignoring case, which yields null; for example,
     * the default type "src" returns value. A null type set through setType makes this throw
     * NullPointerException.
     */
    public String getTextContent() {
        return (!type.equalsIgnoreCase("char")) ? value : null;
    }
}
