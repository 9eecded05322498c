package com.seltatix.bridefen.widget.poster;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval milliseconds between startAutoScroll and
 * stopAutoScroll. With cycle on, the last page is followed by the first. The page slide takes
 * setScrollDurationFactor times its usual time.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int WHAT_SCROLL = 0;

	private long interval = 1500;
	private boolean cycle = true;
	private boolean autoScrolling = false;
	private DurationScroller scroller;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_SCROLL && autoScrolling) {
				scrollOnce();
				sendScrollMessage();
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScroller();
	}

	/**
	 * ViewPager has no setter for its scroller, so its private field is replaced with a
	 * DurationScroller built on ViewPager's own interpolator. If that fails the default slide
	 * duration stays.
	 */
	private void setupScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setScrollDurationFactor(double factor) {
		if (scroller != null) {
			scroller.setDurationFactor(factor);
		}
	}

	public void startAutoScroll() {
		autoScrolling = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeMessages(WHAT_SCROLL);
	}

	private void sendScrollMessage() {
		handler.removeMessages(WHAT_SCROLL);
		handler.sendEmptyMessageDelayed(WHAT_SCROLL, interval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (cycle) {
			setCurrentItem(0, false);
		}
	}
}
