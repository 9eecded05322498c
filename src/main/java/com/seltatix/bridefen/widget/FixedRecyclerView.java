package com.seltatix.bridefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {

	public FixedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean canScrollVertically(int direction) {
		// Scrolling up also counts as possible while the first child still sits above the top edge
		if (direction < 1) {
			boolean original = super.canScrollVertically(direction);
			// Since && binds tighter than ||, this reads as original || (a first child exists and
			// its top is above 0); an empty list falls back to original.
			return !original && getChildAt(0) != null
					&& getChildAt(0).getTop() < 0 || original;
		}
		return super.canScrollVertically(direction);
	}

}
