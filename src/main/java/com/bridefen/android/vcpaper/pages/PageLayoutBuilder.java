package com.bridefen.android.vcpaper.pages;

import android.content.Context;

import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.LayoutPass;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.comments.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one book into a page book, drawn as the first screen, and a list book whose chapters feed
 * the list view placed into that screen.
 */
public class PageLayoutBuilder extends BaseLayout {

	/**
	 * the first page or the first screen.
	 */
	private Book pageBook;

	/**
	 * the book that will be inserted .
	 */
	private Book listBook;

	private Book sourceBook;

	private BookItem page;

	public PageLayoutBuilder(Book book, BookItem item) {
		this.sourceBook = book;
		this.pageBook = new Book();
		this.listBook = new Book();
		this.page = item;
	}

	/**
	 * Must run before show, which lays out both books as filled here. Calling it twice
	 * adds every chapter to them a second time.
	 */
	public void buildPage(BookInfo bookInfo) {
		copyLayer(listBook, sourceBook);
		copyLayer(pageBook, sourceBook);
		// Only the list book gets the page size, dpi and column count. The page book keeps what
		// new Book() gives it.
		this.listBook.setPageWidth(this.sourceBook.getPageWidth());
		this.listBook.setPageHeight(this.sourceBook.getPageHeight());
		this.listBook.setDpi(this.sourceBook.getDpi());
		this.listBook.setColumnCount(this.sourceBook.getColumnCount());

		for (Chapter chapter : sourceBook.getChapters()) {
			// chapters carrying the list marker go to the list book
			boolean isListChapter = false;
			for (TextElement te : chapter.getTextElements()) {
				if (te.getValue().contains("\u9352\u6944\u3003")) {
					isListChapter = true;
					break;
				}
			}

			// Matched chapters are shared by reference with the source book. Unmatched ones get a
			// new Chapter with new text elements, so the source chapter's elements stay unchanged.
			if (isListChapter) {
				this.listBook.addChapter(chapter);
			} else {
				Chapter fc = new Chapter();
				copyItem(fc, chapter, bookInfo);
				this.pageBook.addChapter(fc);
			}
		}
	}

	public boolean show(Context context, AbsoluteLayout layout,
			BookInfo bookInfo, DisplayOptions options) {

		AbsoluteLayout containerLayout = new AbsoluteLayout(context);
		// 布局首页
		LayoutPass layoutPass = new LayoutPass(this.pageBook);
		// set the bookItem property for the layoutPass
		layoutPass.setBookItem(this.page);
		// The page is drawn into containerLayout rather than the passed layout. PaperListLayout
		// below takes it as its container.
		layoutPass.setNested(true);
		layoutPass.show(context, containerLayout, bookInfo, options);
		// over for page layout

		// insert listView into the first page
		PaperListLayout listLayout = new PaperListLayout(this.listBook);
		// 将listview等元素放入首页中
		listLayout.setContainer(containerLayout);
		List<PageItem> items = listLayout.parseItems();
		// The source fallback is applied after parseItems and before show runs.
		for (PageItem item : items) {
			// 缺少来源时使用书目的来源
			if (item.getSource() == null) {
				item.setSource(this.page.getTitle());
			}
		}
		listLayout.show(context, layout, bookInfo, options);

		return false;
	}

	private void copyLayer(Book targetBook, Book sourceBook) {
		targetBook.setAuthor(sourceBook.getAuthor());
		targetBook.setTheme(sourceBook.getTheme());
		targetBook.setCoverPath(sourceBook.getCoverPath());
		targetBook.setPublisher(sourceBook.getPublisher());
		targetBook.setInfo(sourceBook.getInfo());
		targetBook.setTitle(sourceBook.getTitle());
	}

	/**
	 * Bookmarks, figures and resources are shared with the source chapter. Only the text elements
	 * are new objects.
	 */
	private void copyItem(Chapter targetItem, Chapter sourceItem,
			BookInfo bookInfo) {
		targetItem.setBookmarks(sourceItem.getBookmarks());
		targetItem.setLength(sourceItem.getLength());
		targetItem.setFigures(sourceItem.getFigures());
		targetItem.setLevel(sourceItem.getLevel());
		targetItem.setAnchor(sourceItem.getAnchor());
		targetItem.setTitle(sourceItem.getTitle());
		targetItem.setInfo(sourceItem.getInfo());
		targetItem.setResources(sourceItem.getResources());
		targetItem.setIndex(sourceItem.getIndex());
		targetItem.setStartOffset(sourceItem.getStartOffset());
		targetItem.setEndOffset(sourceItem.getEndOffset());

		List<TextElement> list = new ArrayList<TextElement>();
		for (TextElement te : sourceItem.getTextElements()) {
			TextElement newte = new TextElement();
			newte.copyFrom(te);
			// The page width and the x offset are subtracted. Left 1500 with width 800 and offset
			// 600 becomes 100. Top shifts the same way by the page height and the y offset.
			newte.setLeft(te.getLeft() - this.sourceBook.getPageWidth()
					- bookInfo.getOffsetX());
			newte.setTop(te.getTop() - this.sourceBook.getPageHeight()
					- bookInfo.getOffsetY());
			list.add(newte);
		}
		targetItem.setTextElements(list);
	}
}
