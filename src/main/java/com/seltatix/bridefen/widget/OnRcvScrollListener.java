/*
 * Calls onLoadMore when scrolling comes to rest with the last adapter item in view. onScrolled
 * records the last visible position for the layout manager in use. onScrollStateChanged compares
 * that stored value with the item count, so the decision uses the position from the most recent
 * scroll callback.
 */
package com.seltatix.bridefen.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Found from the layout manager on the first scroll and kept afterwards. It is protected, so a
	 * subclass can set it in advance.
	 */
	protected LAYOUT_MANAGER_TYPE layoutManagerType;

	private int lastVisiblePosition;

	private int scrollState;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManagerType == null) {
			if (layoutManager instanceof LinearLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
			} else if (layoutManager instanceof GridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
			} else {
				throw new RuntimeException(
						"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutManagerType) {
		case LINEAR:
			lastVisiblePosition = ((LinearLayoutManager) layoutManager)
					.findLastVisibleItemPosition();
			break;
		case GRID:
			lastVisiblePosition = ((GridLayoutManager) layoutManager)
					.findLastVisibleItemPosition();
			break;
		case STAGGERED_GRID:
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// Sized to the span count once and reused on later scrolls.
			if (staggeredPositions == null) {
				staggeredPositions = new int[staggeredGridLayoutManager
						.getSpanCount()];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(staggeredPositions);
			// findLastVisibleItemPositions fills in one last position per span, and the largest
			// one counts; for example, spans at 7, 9 and 8 give 9.
			lastVisiblePosition = findMax(staggeredPositions);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		scrollState = newState;

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();

		// Fires only with children on screen and the list idle. Example: with 20 items and last
		// visible position 19, the test is 19 >= 19, so it fires.
		if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
				&& lastVisiblePosition >= totalItemCount - 1) {
			onLoadMore();
		}
	}

	/**
	 * Empty hook for subclasses. It runs again on each later change to idle while the end stays in
	 * view.
	 */
	public void onLoadMore() {

	}

	private int[] staggeredPositions;

	private int findMax(int[] positions) {
		int max = positions[0];
		for (int value : positions) {
			max = value > max ? value : max;
		}
		return max;
	}

	public enum LAYOUT_MANAGER_TYPE {
		LINEAR, GRID, STAGGERED_GRID
	}
}
