package com.seltatix.bridefen.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WrapLinearLayoutManager extends LinearLayoutManager {

	public WrapLinearLayoutManager(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		// Height comes from the first item alone; width is the spec size whatever its mode.
		final View view = recycler.getViewForPosition(0);
		if (view != null) {
			a(view, widthSpec, heightSpec);
			final int width = View.MeasureSpec.getSize(widthSpec);
			final int height = view.getMeasuredHeight();
			c(width, height);
		}
	}

}
