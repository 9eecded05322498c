package com.bridefen.android.reader.commonitem;

import java.util.HashMap;

public class BookContext {

	// Book object.
	private Book book;
	// Custom properties.
	private HashMap<String, String> properties = new HashMap<String, String>();

	public Book getBook() {
		return book;
	}

	public void setBook(Book mBook) {
		this.book = mBook;
	}

	// Any property can be put here.
	public void putProperty(String key, String value) {
		properties.put(key, value);
	}

	// Any property can be get from here.
	public HashMap<String, String> getProperties() {
		return properties;
	}
}
