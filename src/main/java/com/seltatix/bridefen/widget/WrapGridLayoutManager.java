/*
 * Lets a grid RecyclerView size itself to its content. It measures every item, adds the main-axis
 * size of the first item in each span group, and takes the cross-axis size from item 0 alone. The
 * sizes array is scratch space: measureItem writes into it and onMeasure reads it right after. An
 * EXACTLY spec replaces the computed size on that axis.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapGridLayoutManager extends GridLayoutManager {

	private int[] sizes = new int[2];
	
	public WrapGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;
		int itemCount = getItemCount();
		int spanCount = getSpanCount();
		for (int i = 0; i < itemCount; i++) {
			measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), sizes);
			if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
				// Only the first item of each span group adds to the main axis: with spanCount 3
				// and 7 vertical items, items 0, 3 and 6 add their heights, giving three rows.
				if (i % spanCount == 0) {
					width = width + sizes[0];
				}
				if (i == 0) {
					height = sizes[1];
				}
			} else {
				if (i % spanCount == 0) {
					height = height + sizes[1];
				}
				if (i == 0) {
					width = sizes[0];
				}
			}
		}
		// There are no breaks, so only EXACTLY replaces the computed width; the fall-through into
		// the empty cases changes nothing.
		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
		}
		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.UNSPECIFIED:
		}
		setMeasuredDimension(width, height);
	}
	
	private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
		if (position < getItemCount()) {
			// A failure is printed and swallowed, which leaves sizes holding the previous item's
			// values.
			try {
				View child = recycler.getViewForPosition(position);
				if (child != null) {
					RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
					child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
							ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
					sizes[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
					sizes[1] = child.getMeasuredHeight() + p.bottomMargin;
					sizes[1] = p.topMargin + sizes[1];
					// Hands the view back so the recycler can reuse it at layout time.
					recycler.recycleView(child);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
