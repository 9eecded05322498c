/*
 * Mutable model of one chapter: offsets, index, length, nesting level, title and anchor, plus five
 * child lists for bookmarks, text elements, figures, resources and annotations. Each add method
 * creates its list on first use, so a list is null until something is added or a setter installs
 * one. Getters return the live lists, and the set methods replace a list wholesale with the
 * caller's own instance. Annotations have only an add method and a getter.
 */
package com.bridefen.android.reader.commonitem;

import java.util.ArrayList;
import java.util.List;

public class Chapter extends BaseItem {
    /**
     * Plain ints that each start at 0; nothing checks that startOffset is not above endOffset, or
     * that length equals their difference.
     */
    private int startOffset,
                endOffset,
                index,
                length,
                level;

    private String title,
                   anchor;
    private List<Bookmark> bookmarks;
    private List<TextElement> textElements;
    private List<Figure> figures;
    private List<ResourceItem> resources;
    private List<Annotation> annotations;
    private String coverPath;

    /**
     * Creates the list on the first call, then appends, so elements keep their call order.
     */
    public void addTextElement(TextElement lTextElement) {
        if (textElements == null) {
            textElements = new ArrayList<TextElement>();
        }
        textElements.add(lTextElement);
    }

    public void addFigure(Figure lFigure) {
        if (figures == null) {
            figures = new ArrayList<Figure>();
        }
        figures.add(lFigure);
    }

    public void addResource(ResourceItem lResource) {
        if (resources == null) {
            resources = new ArrayList<ResourceItem>();
        }
        resources.add(lResource);
    }
    public void addBookmark(Bookmark lBookmark) {
        if(bookmarks==null) {
            bookmarks = new ArrayList<Bookmark>();
        }
        bookmarks.add(lBookmark);
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    /**
     * Replaces the whole list, including one built by addBookmark; passing null resets it, so the
     * next addBookmark starts a fresh list.
     */
    public void setBookmarks(List<Bookmark> mBookmarks) {
        this.bookmarks = mBookmarks;
    }

    public  int getStartOffset() {
        return startOffset;
    }
    public void setStartOffset(int lStartOffset) {
        this.startOffset = lStartOffset;
    }
    public int getEndOffset() {
        return endOffset;
    }
    public void setEndOffset(int lEndOffset) {
        this.endOffset = lEndOffset;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int lIndex) {
        this.index = lIndex;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int lLength) {
        this.length = lLength;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int lLevel) {
        this.level = lLevel;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String mTitle) {
        this.title = mTitle;
    }
    public String getAnchor() {
        return anchor;
    }
    public void setAnchor(String lAnchor) {
        this.anchor = lAnchor;
    }

	public List<TextElement> getTextElements() {
		return textElements;
	}

	public void setTextElements(List<TextElement> textElements) {
		this.textElements = textElements;
	}



	public List<Figure> getFigures() {
		return figures;
	}
	public void setFigures(List<Figure> figures) {
		this.figures = figures;
	}

	public List<ResourceItem> getResources() {
		return resources;
	}

	public void setResources(List<ResourceItem> resources) {
		this.resources = resources;
	}

	public List<Annotation> getAnnotations() {
		return annotations;
	}

	/**
	 * Lazy creation here is the only way the annotation list comes into being, because no setter
	 * exists for it.
	 */
	public void addAnnotation(Annotation annotation) {
		if (annotations == null) {
			annotations = new ArrayList<Annotation> ();
		}
		annotations.add(annotation);
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
}
