/*
 * One table-of-contents row: a title, href, depth, index, first and last page, and a note. Every
 * field is independent, so nothing keeps firstpage at or below lastpage or ties depth to
 * neighbouring entries.
 */
package com.bridefen.android.reader.commonitem;

public class TocEntry {
    private String title;
    private int depth;
    private String href;
    private int index;
    private int lastpage;
    private int firstpage;
    private String note;
    public String getTitle() {
        return title;
    }
    public void setTitle(String mTitle) {
        this.title = mTitle;
    }
    public void setDepth(int lDepth) {
        this.depth = lDepth;
    }
    public String getHref() {
        return href;
    }
    public void setHref(String mHref) {
        this.href = mHref;
    }
    public void setIndex(int lIndex) {
        this.index = lIndex;
    }

    public int getDepth() {
        return depth;
    }
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * Both page setters take any int; an entry that was never given pages reports 0 for each.
	 */
	public void setFirstPage(int lFirstPage) {
		this.firstpage = lFirstPage;
	}
	public int getIndex() {
		return index;
	}
	public void setLastPage(int lLastPage) {
		this.lastpage = lLastPage;
	}
	public int getFirstPage() {
		return firstpage;
	}
	public int getLastPage() {
		return lastpage;
	}
	public String getNote() {
		return note;
	}
}
