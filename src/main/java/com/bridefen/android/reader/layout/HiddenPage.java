package com.bridefen.android.reader.layout;

import android.view.ViewGroup;

import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.view.AbsoluteLayout;

/**
 * A hidden page opened over the page on screen, in a layout of its own on top of it. It is
 * closed by openPageById back to the page it was opened from, or by its close gesture (the
 * layout's hide-page listener), which also takes it off the reader's stack.
 */
public class HiddenPage {

	private final Reader reader;
	private final AbsoluteLayout parent;
	private final BookItem item;
	private AbsoluteLayout layout;

	public HiddenPage(final Reader reader, AbsoluteLayout parent, BookInfo bookInfo, BookItem item) {
		this.reader = reader;
		this.parent = parent;
		this.item = item;
		layout = new AbsoluteLayout(reader);
		layout.setHidePageCallBack(new HidePageListener() {
			@Override
			public void onHidePage() {
				close();
				reader.closeHiddenPage();
			}
		});
		parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		reader.renderPage(item, layout);
		reader.openPage(item, reader.currentScrollLayout, layout);
	}

	public String getId() {
		return item.getId();
	}

	/** Takes the page off the screen. */
	public void close() {
		if (layout != null) {
			layout.removeAllViews();
			parent.removeView(layout);
			layout = null;
		}
	}
}
