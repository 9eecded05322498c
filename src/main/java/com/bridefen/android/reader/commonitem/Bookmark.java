/*
 * Holds one saved reading location: an optional title, an int position that starts at 0, a page
 * number and a timestamp, with no checks on any value.
 */
package com.bridefen.android.reader.commonitem;

public class Bookmark extends BaseItem {
    private  String title = null;
    private int position = 0;
    private long timestamp;
    private int pageNumber;

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setPosition(int mPosition) {
        this.position = mPosition;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
    
    /**
     * Boxes the primitive long field, so the result is never null even though the return type
     * allows it.
     */
    public Long getTimestamp() {
    	return timestamp;
    }
    
    public void setTimestamp(long lTimestamp) {
    	this.timestamp = lTimestamp;
    }

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
    
}
