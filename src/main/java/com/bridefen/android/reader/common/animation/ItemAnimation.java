package com.bridefen.android.reader.common.animation;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.misc.FileSystemInit;

/**
 * The entrance animation of a page (see BaseLayout.addAnimate for the names). It plays only while
 * the reader still shows the page, screen and hidden-page depth it was made for.
 */
public class ItemAnimation {

	private int pageIndex;
	private int screenIndex;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}

	public void play(Context context, BookInfo bookInfo, String animation, View layout, int depth) {
		FileSystemInit state = FileSystemInit.getInstance();
		if (state.getPageIndex() != pageIndex || state.getScreenIndex() != screenIndex
				|| state.getDepth() != depth) {
			return;
		}
		BaseLayout.addAnimate(context, layout, animation);
	}
}
