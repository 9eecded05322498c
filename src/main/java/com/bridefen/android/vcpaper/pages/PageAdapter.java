/*
 * Adapts a page range to a list view. Page numbers run from the first item's param through its
 * last page, and an optional header row, the container layout given at construction, sits at
 * position 0 and shifts every page down by one. Each page row is a PageView that renders its page
 * number on demand.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.comments.PageItem;

import java.util.List;

public class PageAdapter extends BaseAdapter {

	private Book book;
	private List<PageItem> pageItems;
	private DisplayOptions options;
	private Context context;
	private int firstIndex;
	private BookInfo bookInfo;
	private AbsoluteLayout container;
	private int headerOffset;
	private int pageCount;

	public PageAdapter(Context context, BookInfo bookInfo, Book book,
			List<PageItem> pageItems, DisplayOptions options,
			AbsoluteLayout layout) {
		this.context = context;
		this.book = book;
		this.pageItems = pageItems;
		this.options = options;
		// pageItems must not be empty; the first item alone sets the range.
		this.firstIndex = new Integer(pageItems.get(0).getParam()).intValue();
		this.setPageCount(new Integer(pageItems.get(0).getLastPage()).intValue());
		this.bookInfo = bookInfo;
		this.container = layout;
		if (this.container != null) {
			// headerOffset stays 0 when no container is given.
			this.headerOffset = 1;
		}
	}

	@Override
	public int getCount() {
		// Inclusive range plus the header row: first page 2, last page 5 and a header give 5 - 2 +
		// 1 + 1 = 5 rows; a last page before the first yields 0.
		int count = this.getPageCount() - this.firstIndex + 1 + headerOffset;
		return count >= 0 ? count : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = null;
		// 头布局
		if (this.headerOffset == 1 && position == 0) {
			// The header row returns the same container object every time and ignores convertView.
			view = this.container;
		} else {
			PageView pageView = null;
			if (convertView == null) {
				pageView = new PageView(context);
				// The PageView stores itself as its tag, so a recycled row gives back its
				// PageView.
				pageView.setTag(pageView);
			} else {
				pageView = (PageView) convertView.getTag();
			}

			// A recycled view with no tag gets a fresh PageView.
			if (pageView == null) {
				pageView = new PageView(context);

			}
			// With a header and first page 2, position 1 renders page 2 + 1 - 1 = 2.
			pageView.renderPage(book, bookInfo, firstIndex + position
					- this.headerOffset, pageItems, options);
			view = pageView;
		}

		return view;

	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
