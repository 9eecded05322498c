/*
 * Holds one paper's index, title, tag strings and image paths; tags and images start empty and
 * grow only through addTag and addImage.
 */
package com.bridefen.android.vcpaper.comments;

import java.util.ArrayList;
import java.util.List;

public class PaperMeta {

	private int index;
	private String title;
	private List<String> tags = new ArrayList<String>();
	private List<String> images = new ArrayList<String>();

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getTags() {
		// Returns the live list, so a caller that changes it changes this object.
		return tags;
	}

	public void addTag(String str) {
		this.tags.add(str);
	}

	public List<String> getImages() {
		return images;
	}

	public void addImage(String str) {
		this.images.add(str);
	}

}
