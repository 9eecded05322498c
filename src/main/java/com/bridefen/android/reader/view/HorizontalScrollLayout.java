package com.bridefen.android.reader.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll window of a grid image that is wider than its page window.
 */
public class HorizontalScrollLayout extends HorizontalScrollView {

	public HorizontalScrollLayout(Context context) {
		super(context);
	}
}
