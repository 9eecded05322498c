/*
 * Grid that by default measures itself at the height of all its rows rather than the height its
 * parent offers, so it can sit inside another scrolling view.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	/**
	 * The setter doesn't request a layout, so a change takes effect at the next measure pass.
	 */
	private boolean haveScrollbar = false;

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// Measure at full content height so every row shows inside a scrolling parent
			int hSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			// The size is Integer.MAX_VALUE shifted right by two because a measure spec keeps its
			// mode in the top two bits, so the size must fit in the remaining 30.
			super.onMeasure(widthMeasureSpec, hSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
