/*
 * Pairs an author string with a publisher string; both are null until set and are stored
 * unchanged.
 */
package com.bridefen.android.reader.commonitem;

public class Credit {
	private String author;
	private String publisher;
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

}
