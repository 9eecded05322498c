/*
 * Contest tab screen. The title bar's right button opens MegagameSearchActivity. A refresh fetches
 * the contest home data and fills the recommend, winning and finished-entry views. Load-more is
 * handed to the finished-entry view, which reports back through onDataLoaded, and the fragment
 * then either ends the load or marks it complete.
 */
package com.seltatix.bridefen.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.MegagameSearchActivity;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ContestHomeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ContestHomeExecutor;
import com.seltatix.bridefen.news.view.MatchFinishView;
import com.seltatix.bridefen.news.view.MatchRecommenView;
import com.seltatix.bridefen.news.view.megagame.MggWinningView;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

/**
 * @ClassName MatchFragment
 * @Description 大赛页面
 */
public class MatchFragment extends BaseContentFragment implements MatchFinishView.MatchFinishListener {

	private TitleBar titleBar;
	private XRefreshView refreshView;
	private MatchRecommenView recommendView;
	private MggWinningView winningView;
	private MatchFinishView finishView;
	
	private long lastRefreshTime;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_match, container, false);
		return view;
	}

	@Override
	public void initView(View view) {
		titleBar = (TitleBar)view.findViewById(R.id.match_title_bar);
		titleBar.setButtonsVisible(false, true).setTitle(StringUtils.getString(R.string.megagame)).setRightBackground(R.drawable.bar_search_1);
		
		refreshView = (XRefreshView)view.findViewById(R.id.fragment_match_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		recommendView = (MatchRecommenView)view.findViewById(R.id.fragment_match_recommen_view);
		winningView = (MggWinningView)view.findViewById(R.id.fragment_match_winning);
		finishView =  (MatchFinishView)view.findViewById(R.id.fragment_match_finish_view);
		// This fragment is the MatchFinishListener, so it receives onDataLoaded after each
		// load-more by the finished-entry view.
		finishView.setMatchFinishViewListener(this);
		
	}

	@Override
	public void bindListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onLeftClick() {
			}
			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MegagameSearchActivity.class);
				startActivity(intent);
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
			}
		});
	}

	@Override
	public void loadData() {
		refreshView.startRefresh();
	}

	private void refresh() {
		new ContestHomeExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object responseData) {
				// A null response leaves all three views as they were.
				if (responseData != null) {
					ContestHomeResponse response = (ContestHomeResponse) responseData;
					recommendView.setData(response.getRecommendcontestlist()); //大赛推荐
					winningView.setAwards(response.getAwardcateorylist()); //大赛彩头
					finishView.setData(response.getContestslist()); //参赛作品
				}
				refreshView.stopRefresh();
				// Re-enables load-more after a refresh, since an earlier onDataLoaded may have
				// marked it complete.
				refreshView.setLoadComplete(false);
				
			}

			@Override
			public void onFinished() {
				// Stops the refresh again here so it also ends on paths that skip onSuccess.
				refreshView.stopRefresh();
			}

			@Override
			public void onError(NetError netError) {
				// Clears the recommend and finished views but leaves the winning view with its old
				// awards.
				recommendView.setData(null);
				finishView.setData(null);
				ToastUtils.show(netError.getResponseError());
				refreshView.stopRefresh();
			}
		}).execute();
	}

	private void loadMore() {
		// Paging state lives in the finished-entry view; the fragment learns the result only
		// through onDataLoaded.
		finishView.loadMore();
	}

	@Override
	public void onDataLoaded(boolean isNeedLoadMore) {
		// isNeedLoadMore false marks the last page, so load-more is switched off. Otherwise
		// refreshView.stopLoadMore() is called.
		if (isNeedLoadMore) {
			refreshView.stopLoadMore();
		} else {
			refreshView.setLoadComplete(true);
		}
	}

}
