package com.bridefen.android.reader.commonitem;

import java.io.Serializable;

/**
 * The metadata section of content.opf: the book title.
 */
public class MetadataDtd implements Serializable {
	private static final long serialVersionUID = 5062284719330215583L;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
