package com.seltatix.bridefen.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scroll direction is set after construction: 0 scrolls horizontally,
 * 1 vertically.
 */
public class ListLayoutManager extends LinearLayoutManager {

	public ListLayoutManager(Context context) {
		super(context);
	}

	public void setScrollOrientation(int orientation) {
		setOrientation(orientation);
	}
}
