package com.bridefen.android.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.pad.test.R;

/**
 * A list with pull-down refresh and load-more at the end. Pulling the list down from its top
 * further than the header height and releasing asks the listener to refresh; reaching the footer
 * (by scrolling or by tapping it) asks it to load more. The listener ends each with stopRefresh or
 * stopLoadMore.
 */
public class PaperListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnListLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnListLoadListener listener;
	private TextView header;
	private TextView footer;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private int pulled;
	private int headerHeight;

	public PaperListView(Context context) {
		super(context);
		init(context);
	}

	public PaperListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.pull_to_refresh);
		header.setHeight(0);
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(headerHeight);
		footer.setText(R.string.load_more);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(OnListLoadListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			header.setHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footer.setText(R.string.load_more);
	}

	public void stopRefresh() {
		refreshing = false;
		pulled = 0;
		header.setText(R.string.pull_to_refresh);
		header.setHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.load_more);
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText(R.string.loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || pulled > 0)) {
				pulled = Math.max(0, pulled + (int) (dy / 2));
				header.setHeight(pulled);
				header.setText(pulled > headerHeight ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
			}
			break;
		default:
			lastY = -1;
			if (pulled > headerHeight && pullRefreshEnable && !refreshing && listener != null) {
				refreshing = true;
				header.setHeight(headerHeight);
				header.setText(R.string.loading);
				listener.onRefresh();
			} else if (!refreshing) {
				pulled = 0;
				header.setHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
