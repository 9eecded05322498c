package com.bridefen.android.reader.layout;

import com.bridefen.android.reader.commonitem.Book;

/**
 * A book whose chapters are pages of a fixed slider (author "fixed") is laid out by LayoutPass;
 * other books are chapter groups (ItemGroup).
 */
public class BookTypeChecker {

	public static boolean isFixed(Book book) {
		return book != null && "fixed".equalsIgnoreCase(book.getAuthor());
	}
}
