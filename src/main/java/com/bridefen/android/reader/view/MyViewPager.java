package com.bridefen.android.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The reader's page pager. With fling off (while a hidden page is open) it ignores drags, so the
 * pages cannot be turned by hand.
 */
public class MyViewPager extends ViewPager {

	private boolean fling = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFling(boolean fling) {
		this.fling = fling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return fling && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return fling && super.onTouchEvent(ev);
	}
}
