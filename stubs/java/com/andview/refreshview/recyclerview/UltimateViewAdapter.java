// Stand-in for XRefreshView's UltimateViewAdapter: a RecyclerView adapter whose subclass gives the
// item count (getAdapterItemCount, without the footer) and holders (getViewHolder for the load-more
// view, onCreateViewHolder(parent) for a normal item), with an optional load-more view shown as the
// last item.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private static final int TYPE_FOOTER = -404;

	private View customLoadMoreView;

	public abstract VH getViewHolder(View view);

	public abstract VH onCreateViewHolder(ViewGroup parent);

	public abstract int getAdapterItemCount();

	public void setCustomLoadMoreView(View view) {
		customLoadMoreView = view;
		notifyDataSetChanged();
	}

	public View getCustomLoadMoreView() {
		return customLoadMoreView;
	}

	@Override
	public int getItemCount() {
		return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (customLoadMoreView != null && position == getAdapterItemCount()) {
			return TYPE_FOOTER;
		}
		return 0;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			// The load-more view spans all columns of a staggered grid.
			if (parent instanceof RecyclerView
					&& ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setFullSpan(true);
				customLoadMoreView.setLayoutParams(lp);
			}
			return getViewHolder(customLoadMoreView);
		}
		return onCreateViewHolder(parent);
	}
}
