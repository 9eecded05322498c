/*
 * Shows the voting page for one contest, passed in as the serializable "contest" extra. The page
 * has a title, a top view, a group view, a product view, and a paged more view of the same type
 * the collection page uses. Each refresh, whether from opening, a pull or a tap on the hint view,
 * requests contest info. When a contest comes back, every section receives it and the more view is
 * refreshed. Load-more goes to the more view, whose reported counts decide whether the refresh
 * control stops loading or marks the list complete.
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
import com.seltatix.bridefen.news.view.megagame.MggDesVoteGroupView;
import com.seltatix.bridefen.news.view.megagame.MggDesVoteProductionView;
import com.seltatix.bridefen.news.view.megagame.MggDesVoteTopView;
import com.seltatix.bridefen.util.ToastUtils;

public class MegagameDesVoteActivity extends CommonActivity {

	private MggDesVoteTopView topView;
	private MggDesVoteGroupView groupView;
	private MggDesVoteProductionView productionView;
	private HintView hintView;
	private MggDesCollectionMoreView moreView;// 继续加载页面
	private LinearLayout contentLayout;
	/**
	 * Null until the first successful response; onStart relies on this to show the loading hint
	 * and hide the content only on the first request.
	 */
	private ContestInfoResponse response;
	private XRefreshView refreshView;// 刷新控件
	private Contest contest;
	private Contest intentContest;
	private long contestId;
	private ImageView backButton;
	private TextView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_megagame_des_vote;
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.vote_des_title_bar_back);
		titleView = (TextView) findViewById(R.id.vote_des_title_bar_name);
		refreshView = (XRefreshView) findViewById(R.id.megagamevote_xrefreshview);
		refreshView.setPullRefreshEnable(true);// 设置下拉刷新是否可见
		refreshView.setPullLoadEnable(true);// 设置是否可以上拉加载
		refreshView.setPinnedTime(1000);// 设置刷新完成后头部停留1000毫秒
		refreshView.setAutoLoadMore(true);// 设置自动加载
		refreshView.setPreLoadCount(1);// 还剩余1个item时自动加载
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(contestId);
		topView = (MggDesVoteTopView) findViewById(R.id.megavote_topview);

		groupView = (MggDesVoteGroupView) findViewById(R.id.VoteGroupView);
		productionView = (MggDesVoteProductionView) findViewById(R.id.VoteProductionView);
		contentLayout = (LinearLayout) findViewById(R.id.voteview);
		hintView = (HintView) findViewById(R.id.view_megagamevote_hint_view);
		moreView = (MggDesCollectionMoreView) findViewById(R.id.VoteMoreMggView);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The extra must be present, because onRefresh reads its contest id without a null check.
		intentContest = (Contest) intent.getSerializableExtra("contest");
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
		hintView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refreshView.startRefresh();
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
	 * With 5 loaded of 12, the current load-more ends and paging continues; with 12 of 12, the
	 * list is marked complete. Results from a refresh leave the control unchanged.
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
				if (data != null) {
					response = (ContestInfoResponse) data;
					contest = response.getContest();
					if (contest != null) {
						titleView.setText(contest.getTitle());
					}
					// The title was already set above whenever a contest exists; a missing contest
					// only switches the page to the empty hint.
					if (contest == null) {
						hintView.showHint(true, getString(R.string.net_state_hint_null));
					} else {
						hintView.setHintVisible(false);
						contentLayout.setVisibility(View.VISIBLE);
						// All three sections get the same contest object before the more view is
						// refreshed.
						topView.setContest(contest);
						groupView.setContest(contest);
						productionView.loadProducts(contest);
						moreView.refresh();
					}

					// Null data skips every step, including ending the refresh, because onFinished
					// does nothing.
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

			}

			@Override
			public void onError(NetError error) {

				ToastUtils.show(error.getResponseError());
				hintView.showHint(true, getString(R.string.net_state_hint_error));
				finishRefresh();
			}

			private void finishRefresh() {
				refreshView.stopRefresh();
				// Clearing the complete flag after each refresh lets load-more run again on the
				// reloaded list.
				refreshView.setLoadComplete(false);

			}
		}, contestid).execute();

	}
}
