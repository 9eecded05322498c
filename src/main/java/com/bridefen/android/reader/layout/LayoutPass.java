package com.bridefen.android.reader.layout;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A book shown as a slider of its chapters (PageSlider, one page per chapter showing the
 * chapter's first figure) over the content of the chapter selected, drawn by one StaticItem per
 * chapter. The slider lies at the book's rectangle (pageWidth, pageHeight, dpi and columnCount
 * give its left, top, width and height). When enabled, turning the slider selects the chapter
 * it shows. A nested pass draws only the chapter content, without the slider; a paired pass
 * leaves out each chapter's first figure, which the slider already shows.
 */
@SuppressWarnings("deprecation")
public class LayoutPass extends BaseLayout {

	private final Book page;
	private BookItem bookItem;
	private boolean enabled;
	private boolean paired;
	private boolean nested;
	private Context context;
	private AbsoluteLayout layout;
	private BookInfo parentItem;
	private DisplayOptions config;
	private int selectedIndex;
	private int activeIndex = -1;
	private int switchCount;
	private PageSlider slider;
	private List<StaticItem> items;

	public LayoutPass(Book page) {
		this.page = page;
		// The first chapter's level starts selected, so the book must have a chapter.
		this.selectedIndex = page.getChapters().get(0).getLevel();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPaired(boolean paired) {
		this.paired = paired;
	}

	public void setNested(boolean nested) {
		this.nested = nested;
	}

	/** The page the book belongs to. */
	public void setBookItem(BookItem item) {
		this.bookItem = item;
	}

	public BookItem getBookItem() {
		return bookItem;
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {
		if (page.getChapters() == null || page.getChapters().isEmpty()) {
			return false;
		}
		this.context = context;
		this.layout = layout;
		this.parentItem = parentItem;
		this.config = config;
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		if (!nested) {
			android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(parentItem,
					page.getPageWidth(), page.getPageHeight(), page.getDpi(), page.getColumnCount());
			slider = new PageSlider();
			View pager = slider.createView(this, page, context, parentItem, config, params);
			layout.addView(pager, params);
			getViews().add(pager);
			int dotsHeight = (int) (20 * context.getResources().getDisplayMetrics().density);
			View dots = (View) slider.indicator;
			layout.addView(dots, new android.widget.AbsoluteLayout.LayoutParams(params.width, dotsHeight,
					params.x, params.y + params.height - dotsHeight));
			getViews().add(dots);
		}
		activeIndex = selectedIndex;
		items = new ArrayList<StaticItem>();
		for (Chapter chapter : page.getChapters()) {
			StaticItem item = new StaticItem(chapter, this);
			item.show(context, layout, parentItem, config);
			items.add(item);
		}
		return true;
	}

	/**
	 * Moves the selection by offset chapters. A turn made by the user on the slider
	 * (userScrolling) changes the chapter content when the pass is enabled; otherwise the slider
	 * is turned as well.
	 */
	public void scrollToOffset(int offset, boolean userScrolling) {
		if (offset == 0 || items == null) {
			return;
		}
		if (userScrolling && !enabled) {
			return;
		}
		int position = 0;
		List<Chapter> chapters = page.getChapters();
		for (int i = 0; i < chapters.size(); i++) {
			if (chapters.get(i).getLevel() == selectedIndex) {
				position = i;
				break;
			}
		}
		int target = position + offset;
		if (target < 0 || target >= chapters.size()) {
			return;
		}
		selectedIndex = chapters.get(target).getLevel();
		FileSystemInit.getInstance().reset();
		if (context instanceof Reader) {
			Reader reader = (Reader) context;
			reader.reportHiddenStats();
			reader.clearStatistics();
			switchCount++;
		}
		for (StaticItem item : items) {
			item.leave(context, layout, parentItem, config);
		}
		for (StaticItem item : items) {
			item.enter(context, layout, parentItem, config);
		}
		activeIndex = selectedIndex;
		if (!userScrolling && slider != null) {
			slider.scrollToOffset(offset, false);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getActiveIndex() {
		return activeIndex;
	}

	public Book getPage() {
		return page;
	}

	/** The book, whose info names it in the exposure statistics. */
	public Book getElement() {
		return page;
	}

	public int getSwitchCount() {
		return switchCount;
	}

	/** A slider header shows the chapters' pictures. */
	public boolean hasHeader() {
		return !nested;
	}

	public boolean isSkipFirst() {
		return paired;
	}
}
