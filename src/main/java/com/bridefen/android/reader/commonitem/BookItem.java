package com.bridefen.android.reader.commonitem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a book. ReaderController fills the manifest part (id, href, media type, title,
 * thumbnail, sub-pages); OpfParser fills the content of the page file on first lookup and sets the
 * load state to 1. Lists stay null until their first add.
 */
public class BookItem {
	private String id;
	private String href;
	private String mediaType;
	private String title;
	private String name;
	private boolean firstPage;
	private String thumbnail;
	private String type;
	private String paragraphType;
	private int level;
	private boolean child;
	private int position;
	private int loadState = 0;
	private BookItem parent;
	private List<BookItem> children;
	private String animation;

	private CaptionBlock captionBlock;
	private List<Figure> figures;
	private List<TextElement> textElements;
	private List<ResourceItem> resources = new ArrayList<ResourceItem>();
	private List<Book> books;
	private List<Hotspot> hotspots;
	private List<TocEntry> tocEntries;
	private List<Overlay> overlays;
	private List<Fragment2> fragments;
	private List<Padding> paddings;
	private List<Annotation> annotations;
	/** Files the page refers to (images, sounds), relative to the book folder. */
	private List<String> items = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * The page's mime type is its manifest media type; "" when the manifest gave none.
	 */
	public String getMimeType() {
		return mediaType == null ? "" : mediaType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * The image shown while the page itself is not local yet: its manifest thumbnail.
	 */
	public String getImagePath() {
		return thumbnail;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setParagraphType(String paragraphType) {
		this.paragraphType = paragraphType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setChild(boolean child) {
		this.child = child;
	}

	/**
	 * 1-based index among the parent's children, 0 for a top-level page.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The screen of the parent's scroll layout that shows this sub-page: screen k shows child k-1,
	 * so this is the 1-based position, and 0 for a top-level page.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 0 until the page file has been parsed, 1 afterwards.
	 */
	public int getLoadState() {
		return loadState;
	}

	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	/**
	 * True once the page file has been read, which for an online book means it has arrived.
	 */
	public boolean isLocal() {
		return loadState != 0;
	}

	public BookItem getParent() {
		return parent;
	}

	public void setParent(BookItem parent) {
		this.parent = parent;
	}

	public List<BookItem> getChildren() {
		return children;
	}

	public void addChild(BookItem item) {
		if (children == null) {
			children = new ArrayList<BookItem>();
		}
		children.add(item);
	}

	public String getAnimation() {
		return animation;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public CaptionBlock getCaptionBlock() {
		return captionBlock;
	}

	public void setCaptionBlock(CaptionBlock captionBlock) {
		this.captionBlock = captionBlock;
	}

	/**
	 * The size of the page content is the size of its background image.
	 */
	public CaptionBlock getImageSize() {
		return captionBlock;
	}

	public List<Figure> getFigures() {
		return figures;
	}

	public void addFigure(Figure figure) {
		if (figures == null) {
			figures = new ArrayList<Figure>();
		}
		figures.add(figure);
	}

	public List<TextElement> getTextElements() {
		return textElements;
	}

	public void addTextElement(TextElement element) {
		if (textElements == null) {
			textElements = new ArrayList<TextElement>();
		}
		textElements.add(element);
	}

	/**
	 * Never null: an empty list for a page without resources.
	 */
	public List<ResourceItem> getResources() {
		return resources;
	}

	public void addResource(ResourceItem resource) {
		resources.add(resource);
	}

	public List<Book> getBooks() {
		return books;
	}

	public void addBook(Book book) {
		if (books == null) {
			books = new ArrayList<Book>();
		}
		books.add(book);
	}

	public List<Hotspot> getHotspots() {
		return hotspots;
	}

	public void addHotspot(Hotspot hotspot) {
		if (hotspots == null) {
			hotspots = new ArrayList<Hotspot>();
		}
		hotspots.add(hotspot);
	}

	public List<TocEntry> getTocEntries() {
		return tocEntries;
	}

	public void addTocEntry(TocEntry entry) {
		if (tocEntries == null) {
			tocEntries = new ArrayList<TocEntry>();
		}
		tocEntries.add(entry);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void addOverlay(Overlay overlay) {
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
		overlays.add(overlay);
	}

	public List<Fragment2> getFragments() {
		return fragments;
	}

	public void addFragment(Fragment2 fragment) {
		if (fragments == null) {
			fragments = new ArrayList<Fragment2>();
		}
		fragments.add(fragment);
	}

	public List<Padding> getPaddings() {
		return paddings;
	}

	public void addPadding(Padding padding) {
		if (paddings == null) {
			paddings = new ArrayList<Padding>();
		}
		paddings.add(padding);
	}

	public List<Annotation> getAnnotations() {
		return annotations;
	}

	public void addAnnotation(Annotation annotation) {
		if (annotations == null) {
			annotations = new ArrayList<Annotation>();
		}
		annotations.add(annotation);
	}

	/**
	 * Files the page refers to, in document order, each once; web addresses are not files of the
	 * book and are left out.
	 */
	public List<String> getItems() {
		return items;
	}

	public void addItem(String path) {
		if (path != null && path.length() > 0 && !path.startsWith("http") && !items.contains(path)) {
			items.add(path);
		}
	}
}
