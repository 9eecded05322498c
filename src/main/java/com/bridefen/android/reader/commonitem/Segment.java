/*
 * A slice of text with a long offset and an int length; the length can be set but not read back
 * here, and nothing checks that it matches the text.
 */
package com.bridefen.android.reader.commonitem;

public class Segment {
    private String text;
    private long offset;
    private int length;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
