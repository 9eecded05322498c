/*
 * Positioned run of styled text: box coordinates, text, font size and family, bold, italic and
 * underline flags, a timestamp and an optional list of Segment pieces. The flags default to false
 * and the numbers to 0, so an unset fragment is a zero-size box at the origin. Segments are
 * appended in order through addSegment, and getSegments returns the live list, or null when none
 * were added.
 */
package com.bridefen.android.reader.commonitem;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends BaseItem {
    private int left;
    private int top;
    private int width;
    private int height;
    private String text;
    /**
     * Starts at 0 and has no minimum, so a reader of an unset fragment gets font size 0.
     */
    private int fontSize;
    private String fontFamily;
    /**
     * Kept as a long with no conversion or unit applied.
     */
    private long timestamp;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;
    private List<Segment> segments;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public List<Segment> getSegments() {
        return segments;
    }


    /**
     * Creates the list on the first call; until then getSegments returns null, so readers must
     * check for null before iterating.
     */
    public void addSegment(Segment item) {
        if (segments == null) {
            segments = new ArrayList<Segment>();
        }
        segments.add(item);
    }
}
