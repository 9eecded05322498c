/*
 * Shows a book's chapters as a set of selectable items and switches which chapter's content is
 * displayed. show creates one PageItem per chapter on a shared layout, and selectIndex later
 * closes and opens content through each item's leave and enter. Each PageItem compares its chapter
 * level with selectedIndex and activeIndex, so those two fields are the state that decides what
 * gets built or cleared. show must run before selectIndex, because it stores the context, layout,
 * parent and options that the items reuse and it creates the item list; until then selectIndex
 * returns false.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;

import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends BaseLayout {

    private Book page = null;
    private BookItem bookItem = null;
    private Context context = null;
    private AbsoluteLayout layout = null;
    private BookInfo parentItem = null;
    private DisplayOptions config = null;
    /**
     * -1 means no chapter's content is active, so no item's leave will match afterwards.
     */
    private int activeIndex = -1;
    /**
     * Holds a chapter level, not a list position.
     */
    private int selectedIndex = 0;
    private List<PageItem> items = null;
    /**
     * Counts switches made while the context is a Reader; PageItem's click handler also adds to it
     * through setSwitchCount.
     */
    private int switchCount = 0;

    public ItemGroup(Book page) {

        this.page = page;
        // Starts on the first chapter's level, for example 3 when the chapters have levels 3 and
        // 5; a null or empty chapter list throws here.
        this.selectedIndex = page.getChapters().get(0).getLevel();
    }

    public boolean isMultiple() {
        // Returns true only for an author of exactly "multiple"; false for any other, including null.
        return "multiple".equals(page.getAuthor());
    }

    public boolean show(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {
        if (this.page == null) {
            return false;
        }
        this.context = context;
        this.layout = layout;
        this.parentItem = parentItem;
        this.config = config;
        // 构造页上面的图文内容，并显示到layout
        if (page.getChapters() != null && page.getChapters().size() > 0) {
            // The list is kept across calls, so a second show appends a second set of PageItems.
            if (items == null) {
                items = new ArrayList<PageItem>();
            }
            // Set before the items are built, so the PageItem whose level matches counts as active
            // from the start.
            activeIndex = this.selectedIndex;
            for (Chapter item : page.getChapters()) {
                PageItem pageItem = new PageItem(item, this);
                pageItem.show(context, layout, parentItem, config);
                items.add(pageItem);
            }
        }
        return true;
    }

    /**
     * index is a chapter level; choosing the active one again closes it, for example active 2,
     * select 2 gives -1, and select 2 again reopens it.
     */
    public boolean selectIndex(int index) {
        if (page == null) {
            return false;
        }
        // Stored even when the method then returns false because show has not run.
        this.selectedIndex = index;
        if (items == null) {
            return false;
        } else {
        	Reader reader = null;
            if (context instanceof Reader) {
                reader = (Reader) context;
            }
            // 重置播放列表
            FileSystemInit.getInstance().reset();
            // 再次选中当前项时，关闭当前页面上的项
            if (activeIndex == selectedIndex) {
                // leave clears only the item whose level equals activeIndex, so that field must
                // still hold the old value here.
                for (PageItem item : items) {
                    item.leave(context, layout, parentItem, config);
                }
                activeIndex = -1;
                return true;
            } else {
                // Statistics are reported and the switch counted only when the context is a
                // Reader.
                if (reader != null) {
                    reader.reportHiddenStats();
                    reader.clearStatistics();
                    switchCount++;
                }
                // 关闭当前页面
                for (PageItem item : items) {
                    // All leaves run before any enter, so the old content is gone before the new
                    // content is laid out.
                    item.leave(context, layout, parentItem, config);
                }
                // 显示选中的项
                for (PageItem item : items) {
                    // enter builds only the item whose level equals the new selectedIndex.
                    item.enter(context, layout, parentItem, config);
                }
                // Updated last because leave above needs the previous value.
                activeIndex = selectedIndex;
                return true;
            }
        }
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Book getPage() {
        return page;
    }

    /**
     * The book, whose info names it in the exposure statistics.
     */
    public Book getElement() {
        return page;
    }

    public Context getContext() {
        return context;
    }

    public AbsoluteLayout getLayout() {
        return layout;
    }

    public BookInfo getParentItem() {
        return parentItem;
    }

    public DisplayOptions getConfig() {
        return config;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    /**
     * PageItem's click handler increments the count through this setter.
     */
    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
    }

    public BookItem getBookItem() {
        return bookItem;
    }

    public void setBookItem(BookItem bookItem) {
        this.bookItem = bookItem;
    }
}
