/*
 * Mutable model of a book: bibliographic strings, page geometry, a theme and a lazily created
 * chapter list. Chapters are added one at a time through addChapter. getChapters hands back the
 * live list, so a caller that changes it changes the book; the list stays null until the first
 * chapter is added. No value is validated, and none of the setters here checks the read-only flag.
 */
package com.bridefen.android.reader.commonitem;

import com.bridefen.android.vcpaper.comments.PaperMeta;
import java.util.ArrayList;
import java.util.List;

public class Book extends BaseItem {
    private String title;
    private String author;
    private String publisher;
    private String coverPath;
    private List<Chapter> chapters;
    private int pageWidth;
    private int pageHeight;
    private int dpi;
    private int columnCount;
    private PaperMeta theme;
    /**
     * Starts false; only setReadOnly changes it.
     */
    private boolean readOnly = false;
    /**
     * Starts at 0 because nothing assigns it a default; the value is stored with no unit
     * conversion.
     */
    private long lastModified;

    /**
     * Appends in call order and creates the list on the first call, so a book with no chapters
     * reports null rather than an empty list. Duplicates and null entries are accepted as given.
     */
    public void addChapter(Chapter lChapter) {
        if (chapters == null) {
            chapters = new ArrayList<Chapter>();
        }
        chapters.add(lChapter);
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int lPageWidth) {
        this.pageWidth = lPageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }


    public void setPageHeight(int lPageHeight) {
        this.pageHeight = lPageHeight;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int lDpi) {
        this.dpi = lDpi;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int lColumnCount) {
        this.columnCount = lColumnCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	/**
	 * Returns the list object itself, or null before any addChapter call.
	 */
	public List<Chapter> getChapters() {
		return chapters;
	}
	/**
	 * Set the theme value to the field.
	 * @param theme Will be assigned to theme.
	 */
	public void setTheme(PaperMeta theme) {
		this.theme = theme;
	}
	/**
	 * Property theme of the field value.
	 * @return The field theme's value.
	 */
	public PaperMeta getTheme() {
		return theme;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public long getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(long lLastModified) {
		this.lastModified = lLastModified;
	}
}
