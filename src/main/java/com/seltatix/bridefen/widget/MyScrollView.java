/*
 * ScrollView that reports its vertical scroll offset to up to two optional listeners whenever the
 * framework signals a scroll change.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {


	public interface ScrollYListener {
		void onScrollY(int scrollY);
	}

	public interface ScrollDeltaListener {
		void onScrolled(int scrollY, int oldScrollY);
	}

	private ScrollYListener scrollListener;
	private ScrollDeltaListener deltaListener;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	/**
	 * super runs first. Then the plain listener gets the new offset t, and the delta listener gets
	 * t and the previous offset oldt, for example 120 and 100 after scrolling down 20 pixels.
	 * Horizontal offsets are not passed on.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
			scrollListener.onScrollY(t);
		if (deltaListener != null)
			deltaListener.onScrolled(t, oldt);
	}


	/**
	 * Each setter replaces its single listener; passing null stops that listener's callbacks.
	 */
	public void setOnScrollListener(ScrollYListener l) {
		this.scrollListener = l;
	}

	public void setMyOnScrollListener(ScrollDeltaListener l) {
		this.deltaListener = l;
	}

}
