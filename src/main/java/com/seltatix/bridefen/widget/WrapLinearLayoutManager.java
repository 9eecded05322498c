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
		// Height comes from the first item alone; width is the spec size whatever its mode. An empty
		// list has no first item to measure.
		final View view = state.getItemCount() > 0 ? recycler.getViewForPosition(0) : null;
		if (view != null) {
			measureChild(view, widthSpec, heightSpec);
			final int width = View.MeasureSpec.getSize(widthSpec);
			final int height = view.getMeasuredHeight();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

}
