package com.bridefen.android.reader.commonitem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One manifest entry of content.opf: a page file (href) with its id, media type, title, thumbnail
 * and sub-pages (childItems). Hidden pages have the media type "Application/x-BrideFen-Hidden".
 */
public class ManifestItemDtd implements Serializable {
	private static final long serialVersionUID = -6733905853561130311L;
	private String id;
	private String href;
	private String mediaType;
	private String title;
	private boolean firstPage;
	private String thumbnail;
	private String type;
	private List<ManifestItemDtd> childItems;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * null until the first child is added.
	 */
	public List<ManifestItemDtd> getChildItems() {
		return childItems;
	}

	public void addChildItem(ManifestItemDtd item) {
		if (childItems == null) {
			childItems = new ArrayList<ManifestItemDtd>();
		}
		childItems.add(item);
	}
}
