// Stand-in for XRefreshView: a vertical container around one content view (from XML or addView)
// with a pull-down refresh header and a load-more footer. Screens start their first load with
// startRefresh().
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class XRefreshView extends LinearLayout {

	/** The refresh and load-more listener a screen sets. */
	public interface XRefreshViewListener {
		/** Refresh: reload the first page. */
		void onRefresh();

		/** Load more: fetch the next page. */
		void onLoadMore(boolean isSilence);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView headerView;
	private final XRefreshViewFooter footerView;
	private final int headerHeight;
	private final int touchSlop;

	private XRefreshViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean autoRefresh;
	private boolean autoRefreshDone;
	private boolean autoLoadMore = true;
	private boolean loadComplete;
	private boolean refreshing;
	private boolean loading;
	private long lastRefreshTime = -1;
	private int pinnedTime;
	private int preLoadCount;
	private boolean moveForHorizontal;
	private boolean pinnedContent;

	private float downX;
	private float downY;
	private boolean pulling;

	private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			if (autoLoadMore && canScroll(-1) && !canScroll(1)) {
				startLoadMore();
			}
		}
	};

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(0xFF666666);
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footerView = new XRefreshViewFooter(context);
		footerView.setVisibility(GONE);
		super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Content goes between the header and the footer and takes the height left. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
				: new LayoutParams(params != null ? params.width : LayoutParams.MATCH_PARENT, 0);
		lp.height = 0;
		lp.weight = 1;
		int footerIndex = indexOfChild(footerView);
		super.addView(child, index < 0 || index > footerIndex ? footerIndex : Math.max(index, 1), lp);
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loading = false;
			updateFooter();
		}
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
		if (autoRefresh && getWindowToken() != null && !autoRefreshDone) {
			autoRefreshDone = true;
			startRefresh();
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setPinnedTime(int pinnedTime) {
		this.pinnedTime = pinnedTime;
	}

	public void setPreLoadCount(int preLoadCount) {
		this.preLoadCount = preLoadCount;
	}

	public void setMoveForHorizontal(boolean moveForHorizontal) {
		this.moveForHorizontal = moveForHorizontal;
	}

	public void setPinnedContent(boolean pinnedContent) {
		this.pinnedContent = pinnedContent;
	}

	/** true: every page is loaded, so load-more stops (and an ongoing one ends); false: enable it again. */
	public void setLoadComplete(boolean complete) {
		loadComplete = complete;
		if (complete) {
			loading = false;
		}
		updateFooter();
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	/** Restores the last refresh time (恢复上次刷新时间). */
	public void restoreLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	/** Starts a refresh: shows the header and calls the listener's onRefresh(); ignored while one runs. */
	public void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		pulling = false;
		setHeader(headerHeight, "正在刷新...");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
	}

	/** The refresh is over: hides the header and notes the time. */
	public void stopRefresh() {
		refreshing = false;
		lastRefreshTime = System.currentTimeMillis();
		setHeader(0, null);
	}

	/** The load-more is over. */
	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void startLoadMore() {
		if (listener == null || !pullLoadEnable || loadComplete || loading || refreshing) {
			return;
		}
		loading = true;
		updateFooter();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadMore(false);
				}
			}
		});
	}

	private void setHeader(int height, String text) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
		headerView.setText(text);
	}

	/** A footer of the adapter (UltimateViewAdapter.setCustomLoadMoreView) shows the state, else our own. */
	private void updateFooter() {
		int state = loading ? XRefreshViewFooter.STATE_LOADING
				: loadComplete ? XRefreshViewFooter.STATE_COMPLETE : XRefreshViewFooter.STATE_READY;
		View target = scrollTarget();
		if (target instanceof RecyclerView && ((RecyclerView) target).getAdapter() instanceof UltimateViewAdapter) {
			View custom = ((UltimateViewAdapter<?>) ((RecyclerView) target).getAdapter()).getCustomLoadMoreView();
			if (custom instanceof XRefreshViewFooter) {
				((XRefreshViewFooter) custom).setState(state);
				footerView.setVisibility(GONE);
				return;
			}
		}
		footerView.setState(state);
		footerView.setVisibility(loading ? VISIBLE : GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollListener);
		if (autoRefresh && !autoRefreshDone) {
			autoRefreshDone = true;
			startRefresh();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0 && listener != null && pullRefreshEnable && !refreshing && !canScroll(-1)) {
					pulling = true;
					return true;
				}
				if (dy < 0 && !canScroll(1)) {
					startLoadMore();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The content did not take the touch: follow it here.
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!pulling) {
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
					if (dy > 0 && listener != null && pullRefreshEnable && !refreshing && !canScroll(-1)) {
						pulling = true;
					} else if (dy < 0 && !canScroll(1)) {
						startLoadMore();
					}
				}
				if (!pulling) {
					return true;
				}
			}
			int h = (int) Math.max(0, dy / 2);
			h = Math.min(h, headerHeight * 2);
			setHeader(h, h >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
						&& headerView.getLayoutParams().height >= headerHeight;
				pulling = false;
				if (release) {
					startRefresh();
				} else if (!refreshing) {
					setHeader(0, null);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Whether the content can still scroll up (direction < 0) or down (direction > 0). */
	private boolean canScroll(int direction) {
		View target = scrollTarget();
		if (target == null) {
			return false;
		}
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			int count = list.getChildCount();
			if (count == 0) {
				return false;
			}
			if (direction < 0) {
				return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
			}
			return list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
		}
		return ViewCompat.canScrollVertically(target, direction);
	}

	/** The content itself, or the first list or scroll view inside it. */
	private View scrollTarget() {
		View content = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				content = child;
				break;
			}
		}
		if (content == null || isScrollable(content)) {
			return content;
		}
		List<View> queue = new ArrayList<View>();
		queue.add(content);
		while (!queue.isEmpty()) {
			View v = queue.remove(0);
			if (isScrollable(v)) {
				return v;
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					queue.add(g.getChildAt(i));
				}
			}
		}
		return content;
	}

	private static boolean isScrollable(View v) {
		return v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView
				|| v instanceof android.support.v4.widget.NestedScrollView;
	}
}
