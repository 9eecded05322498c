// Stand-in for XRefreshView's XRefreshViewFooter: the load-more footer (a spinner and a line of
// text) that XRefreshView shows below its content, or that a RecyclerView adapter shows as its
// last item (UltimateViewAdapter.setCustomLoadMoreView).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {

	static final int STATE_READY = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_COMPLETE = 2;

	private final ProgressBar progressBar;
	private final TextView hintView;
	private int state = -1;

	public XRefreshViewFooter(Context context) {
		this(context, null);
	}

	public XRefreshViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		hintView = new TextView(context);
		hintView.setTextColor(0xFF666666);
		hintView.setPadding(pad / 2, 0, 0, 0);
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_READY);
	}

	void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		if (state == STATE_LOADING) {
			hintView.setText("正在加载...");
		} else if (state == STATE_COMPLETE) {
			hintView.setText("没有更多数据了");
		} else {
			hintView.setText("上拉加载更多");
		}
	}
}
