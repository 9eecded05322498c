/*
 * Shows a message-detail screen: a ListView with an inflated header inside an XRefreshView, filled
 * with fifteen generated placeholder strings rather than loaded data. Pull-to-refresh ends at
 * once, load-more is disabled, and the title bar's back button closes the screen.
 */
package com.seltatix.bridefen.news.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CommentDetailAdapter;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;

/**
 * 留言详情
 * 
 */
public class DesignerCommentDetaActivity extends CommonActivity {
	private TitleBar titleBar;
	private ListView listView;
	private XRefreshView refreshView;

	private CommentDetailAdapter adapter;
	private ArrayList<String> items;

	private long commentId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_designer_commentsdeta;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.commentdatail_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("留言详情")
				.setLeftBackground(ThemeSettings.getBackIcon());

		listView = (ListView) findViewById(R.id.commentdatail_list);

		refreshView = (XRefreshView) findViewById(R.id.commentdatail_xrefreshview);
		refreshView.setPullLoadEnable(false);
		refreshView.setPinnedTime(1000);
		refreshView.setMoveForHorizontal(true);

		refreshView.setPinnedContent(false);

		refreshView.restoreLastRefreshTime(commentId);
		items = new ArrayList<String>();
		adapter = new CommentDetailAdapter(this, items);
		// 头部view
		View headView = LayoutInflater.from(this).inflate(
				R.layout.item_details_head, null);
		// Added before setAdapter; on older Android versions adding a header after setting the
		// adapter throws IllegalStateException.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// mock list
		this.loadMockComments();

		// Wired here rather than in initListeners; onRefresh stops the refresh immediately because
		// nothing is fetched.
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// 刷新
				refreshView.stopRefresh();
			}

			@Override
			public void onLoadMore(boolean loadMore) {
			}
		});

	}

	private void loadMockComments() {
		// Produces "留言 回复评论0" through "留言 回复评论14".
		for (int i = 0; i < 15; i++) {
			items.add("留言 回复评论" + i);
		}
		// The list is filled after setAdapter, so the adapter must be told it changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

}
