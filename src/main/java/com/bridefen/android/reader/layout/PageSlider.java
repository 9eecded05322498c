/*
 * Shows one full-size image per chapter in a ViewPager, taken from each chapter's first figure,
 * with a circle indicator below it and optional auto-advance. createView must be called first: it
 * creates an empty layout per chapter, loads the current and next pages, and installs the touch,
 * page and attach listeners. Pages load lazily; each time the pager settles, the current page and
 * its neighbours get their image if their layout is still empty. When a change is flagged as user
 * scrolling, the offset is posted to the owning LayoutPass through scrollToOffset so its content
 * follows. Auto-play repeats handler message 0 with the book's lastModified value as the delay and
 * pauses while the pager is detached.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.misc.ImageLoader2;
import com.seltatix.bridefen.reader.display.adapter.ViewPagerAdapter;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.reader.view.CirclePageIndicator;
import android.widget.ImageView;
import com.bridefen.android.reader.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PageSlider {

    private Context context = null;
    private LayoutPass owner = null;
    private Book page = null;
    private BookInfo host = null;
    private DisplayOptions config = null;

    // 滑动控件
    public ViewPager pager;
    // 滑动指示条
    public PageIndicator indicator;
    private List<AbsoluteLayout> layouts;
    /**
     * Null means auto-play is off; the handler checks this field before each step.
     */
    private Handler autoPlayHandler = null;
    // 总页数
    public int pageCount;
    protected int previousPage;
    /**
     * Starts at 0, so createView first loads pages 0 and 1.
     */
    protected int currentPage;
    /**
     * Set by touches, auto-play and scrollToOffset; onPageScrollStateChanged reads it to decide
     * whether to sync the owner.
     */
    public boolean userScrolling;
    private android.widget.AbsoluteLayout.LayoutParams params;
    ImageLoader2 imageLoader = new ImageLoader2();

    public View createView(LayoutPass owner, Book page, final Context context, BookInfo parentItem, DisplayOptions config,
            android.widget.AbsoluteLayout.LayoutParams params) {
        this.context = context;
        this.page = page;
        this.host = parentItem;
        this.owner = owner;
        this.config = config;
        this.params = params;

        //两页之间的滑动控件
        pager = new ViewPager(context);
        layouts = new ArrayList<AbsoluteLayout>();
        // One pager page for each chapter.
        pageCount = page.getChapters().size();
        for (int i = 0; i < pageCount; i++) {
            AbsoluteLayout layout = new AbsoluteLayout(context);
            layouts.add(layout);
        }

        // The adapter gets a new list holding the same layout objects, so images that loadPage
        // adds later appear in the pager.
        pager.setAdapter(new ViewPagerAdapter(new ArrayList<View>(layouts)));
        // 装载当前页和下一页
        loadPage(currentPage);
        loadPage(currentPage + 1);

        //每次滚动响应拖动
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Reader reader = null;
                try {
                    // Nulling the handler ends auto-play for good: a message still pending is
                    // ignored, and nothing reschedules it.
                    autoPlayHandler = null;
                    userScrolling = true;
                    if (context instanceof Reader) {
                        reader = (Reader) context;
                    }
                    if (reader != null) {
                        // Stops the Reader's outer pager and scroll layout from taking over the
                        // drag.
                        reader.viewPager.requestDisallowInterceptTouchEvent(true);
                        reader.currentScrollLayout.requestDisallowInterceptTouchEvent(true);
                    }
                } catch (NullPointerException e) {
                }
                // The event is forwarded to the pager by hand and always consumed.
                pager.onTouchEvent(event);
                return true;
            }
        });

        //循环页滑动指示控件
        indicator = new CirclePageIndicator(context);
        indicator.initialize();
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(pageListener);

        //是否自动滚动页，否则用户自己拖动
        if (page.isReadOnly() && page.getLastModified() > 0) {
            // Runs only for a read-only book with a positive lastModified, which is the step delay
            // in milliseconds; 3000 advances every three seconds.
            startAutoPlay();
        }

        // Auto-play runs only while the pager is attached to a window.
        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // On reattach, any pending step is dropped and a fresh full delay is scheduled.
                if (autoPlayHandler != null) {
                    autoPlayHandler.removeMessages(0);
                    autoPlayHandler.sendMessageDelayed(autoPlayHandler.obtainMessage(0), page.getLastModified());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // While detached no step is pending; reattaching schedules the next one.
                if (autoPlayHandler != null) {
                    autoPlayHandler.removeMessages(0);
                }
            }
        });

        return pager;
    }

    public void scrollToOffset(int offset, boolean userScrolling) {
        this.userScrolling = userScrolling;
        // Out-of-range targets are ignored; with 5 pages and currentPage 4, offset +1 gives 5 and
        // nothing happens.
        if (currentPage + offset >= 0 && currentPage + offset < pageCount) {
            pager.setCurrentItem(currentPage + offset);
        }
    }

    public void loadPage(int num) {
        // Out-of-range numbers such as -1 or pageCount are ignored, so neighbour loads at the
        // edges do nothing.
        if (num < pageCount && num >= 0) {
        	//依次取出layout中的添加图片，首次Layout中并无子View
            AbsoluteLayout layout = layouts.get(num);
            // Loads once; a layout that already has a child is left alone.
            if (layout.getChildCount() <= 0) {
                ImageView image = new ImageView(context);
                //取出包含路径的图片地址；
                ImageLoader.getInstance().load(
                        image, context, host, 
                        page.getChapters().get(num).getFigures().get(0).getSource(), 
                        config, 
                        params, null);
                // Each chapter needs at least one figure, because the first figure's source is
                // read without a check.
                layout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    //自动播放
    public void startAutoPlay() {
        // Each step moves one page and reschedules itself, as long as autoPlayHandler is still
        // set.
        autoPlayHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (autoPlayHandler != null) {
                    userScrolling = true;
                    // Wraps to the start; with 3 pages, page 2 advances to 0.
                    int nextIndex = (currentPage + 1) >= pageCount ? 0 : currentPage + 1;
                    pager.setCurrentItem(nextIndex);
                    this.sendMessageDelayed(autoPlayHandler.obtainMessage(0), page.getLastModified());
                }
            }
        };
        Message message = autoPlayHandler.obtainMessage(0);
        autoPlayHandler.sendMessageDelayed(message, page.getLastModified());
    }

    // 响应滑动事件
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Work happens only once the pager has settled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPage != previousPage) {
                    // 拖动后，预先加载一页
                    loadPage(currentPage);
                    loadPage(currentPage + 1);
                    loadPage(currentPage - 1);
                }
                // Offset from the previously settled page; previous 1 and current 3 give 2, and
                // previousPage then becomes 3.
                final int offset = currentPage - previousPage;
                previousPage = currentPage;
                if (userScrolling) {
                	//如果为用户拖动，同步主内容
                    pager.post(new Runnable() {

                        // Posted so the owner scrolls after this pager callback has finished.
                        public void run() {
                            owner.scrollToOffset(offset, true);
                        }
                    });
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Also shifts previousPage, so the settle check compares against the page before the
            // last selection.
            previousPage = currentPage;
            currentPage = index;
        }
    };

}
