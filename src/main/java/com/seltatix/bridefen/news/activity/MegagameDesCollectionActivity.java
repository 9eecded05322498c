/*
 * Shows the collection page for one contest, passed in as the serializable "contest" extra. The
 * page has a title, a top section, a production section and a paged more view, all inside a scroll
 * view with pull-to-refresh and load-more. Each refresh, whether from opening, a pull or a tap on
 * the hint view, requests contest info by the contest id. On success it fills the sections and
 * refreshes the more view; on error it shows the error hint. Load-more is passed to the more view,
 * whose reported counts decide whether the refresh control stops loading or marks the list
 * complete.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ContestInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ContestInfoRequest;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.MggDesCollectionMoreView;
import com.seltatix.bridefen.news.view.megagame.MggDesCollectionProductionView;
import com.seltatix.bridefen.news.view.megagame.MggDesCollectionTopView;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.MyScrollView;

public class MegagameDesCollectionActivity extends CommonActivity {

	private XRefreshView refreshView;// 刷新控件
	private MggDesCollectionMoreView moreView;// 继续加载页面
	private MggDesCollectionTopView topView;
	private MggDesCollectionProductionView productionView;
	private MyScrollView scrollView;// 滚动视图
	private HintView hintView;// 加载数据状态提示图
	private LinearLayout contentLayout;
	private ImageView backButton;
	private TextView titleView;
	private Contest contest;
	private Contest intentContest;
	private long contestId;
	/**
	 * Stays null until the first successful load; onStart uses this so only the first request
	 * hides the content behind the loading hint, and later refreshes keep the old content visible.
	 */
	private ContestInfoResponse response;

	@Override
	public int getLayoutId() {
		return R.layout.activity_megagame_des_collection;
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.collect_des_title_bar_back);
		titleView = (TextView) findViewById(R.id.collect_des_title_bar_name);

		scrollView = (MyScrollView) findViewById(R.id.megagame_collection_scrollview);
		refreshView = (XRefreshView) findViewById(R.id.megagamecollection_xrefreshview);
		refreshView.setPullRefreshEnable(true);// 设置下拉刷新是否可见
		refreshView.setPullLoadEnable(true);// 设置是否可以上拉加载
		refreshView.setPinnedTime(1000);// 设置刷新完成后头部停留1000毫秒
		refreshView.setAutoLoadMore(true);// 设置自动加载
		refreshView.setPreLoadCount(1);// 还剩余1个item时自动加载
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(contestId);

		topView = (MggDesCollectionTopView) findViewById(R.id.megagame_collection_top_view);
		productionView = (MggDesCollectionProductionView) findViewById(R.id.megagame_collection_production_view);

		contentLayout = (LinearLayout) findViewById(R.id.contentview_collect);

		hintView = (HintView) findViewById(R.id.view_megagamecollextion_hint_view);

		moreView = (MggDesCollectionMoreView) findViewById(R.id.megagame_collection_more_view);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The extra must be present, because onRefresh reads its contest id without a null check.
		intentContest = (Contest) intent.getSerializableExtra("contest");

		// The first load goes through the refresh control, the same path as a pull or a tap on the
		// hint view.
		refreshView.startRefresh();

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hintView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onLoadMore(boolean isSilence) {
				moreView.loadNextPage();
			}

			@Override
			public void onRefresh() {
				loadContestInfo(intentContest.getContestid());
			}
		});
		moreView.setLoadORefreshFinishiListener(new MggDesCollectionMoreView.ContestLoadListener() {

			@Override
			public void onListLoaded(boolean isLoadMore, int loadedCount, int totalCount) {
				if (refreshView != null) {
					updateLoadState(loadedCount, totalCount, isLoadMore);
				}
			}
		});
	}

	/**
	 * Only load-more results change the control. With 20 loaded of 20 total, loading is marked
	 * complete and no further page is asked for; with 10 of 20, the current load-more just ends.
	 * Refresh results are ignored here, and finishRefresh clears the complete flag.
	 */
	private void updateLoadState(int loadedCount, int totalCount, boolean isLoadMore) {
		if (isLoadMore) {
			if (loadedCount >= totalCount) {
				refreshView.setLoadComplete(true);
			} else {
				refreshView.stopLoadMore();
			}
		}

	}

	/**
	 * 加载赛事详情
	 * 
	 * @param contestid
	 *            赛事id
	 */
	public void loadContestInfo(int contestid) {
		new ContestInfoRequest(new RequestCallback() {

			@Override
			public void onSuccess(Object data) {
				// Null data is ignored here, so the refresh is then ended only by onFinished.
				if (data != null) {
					response = (ContestInfoResponse) data;

					// A response without a contest shows the empty hint and leaves the content
					// layout's visibility as it was.
					if (response.getContest() == null) {
						hintView.showHint(true, getString(R.string.net_state_hint_null));
					} else {
						contest = response.getContest();

						titleView.setText(contest.getTitle());
						topView.displayContest(contest);
						productionView.setContest(contest);
						// The more view is refreshed only after the sections have received the new
						// contest.
						moreView.refresh();

						hintView.setHintVisible(false);
						contentLayout.setVisibility(View.VISIBLE);
					}

					scrollToTop();
					finishRefresh();
				}
			}

			@Override
			public void onStart() {
				if (response == null) {
					hintView.showHint(true, getString(R.string.net_state_hint_loading));
					contentLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished() {

				// Repeating these here also ends the refresh and resets the scroll when onSuccess
				// skipped null data.
				scrollToTop();
				finishRefresh();// 完成上拉控件的刷新

			}

			@Override
			public void onError(NetError error) {

				ToastUtils.show(error.getResponseError());
				hintView.showHint(true, getString(R.string.net_state_hint_error));
				finishRefresh();
			}

			private void finishRefresh() {

				if (refreshView != null) {
					refreshView.stopRefresh();
				}
				// Clearing the complete flag after each refresh lets load-more run again, even if
				// an earlier page load marked the list complete.
				refreshView.setLoadComplete(false);

			}
		}, contestid).execute();
	}

	private void scrollToTop() {
		// Posting the scroll puts it behind work already queued for the view, so the newly filled
		// sections are in place before it jumps to the top.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.requestFocus();
				scrollView.scrollTo(0, 0);
			}
		});
	}

}
