package com.bridefen.android.reader.commonitem;

import java.io.Serializable;

/**
 * The metadata section of content.opf.
 */
public class MetadataDtd implements Serializable {
	private static final long serialVersionUID = 5062284719330215583L;
	private String identifier;
	private String title;
	private String creator;
	private String language;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
