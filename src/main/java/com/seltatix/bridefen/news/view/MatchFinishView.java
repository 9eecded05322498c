/*
 * Lists ended contests with paging. setData fills a MyListView through MatchRecommendAdapter with
 * five contests built here; loadMore requests the next page of ten with RecommendContestsExecutor,
 * appends the results to the same list and refreshes. A MatchFinishListener learns after each
 * request whether more data remains. setData must run before loadMore, which reads the list size.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.MatchRecommendAdapter;
import com.seltatix.bridefen.news.request.RecommendContestsExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.RecommendContestsResponse;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MatchFinishView extends LinearLayout {
	private MyListView listView;
	private List<Contest> contests;
	private MatchRecommendAdapter listAdapter;
	private MatchFinishListener matchFinishListener;
	
	public MatchFinishView(Context context) {
		super(context);
		initView(context);
	}

	public MatchFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_match_finish, this);
		
		listView = (MyListView) findViewById(R.id.match_finish_lv);
		listAdapter = new MatchRecommendAdapter();
		listView.setAdapter(listAdapter);
	}
	
	public void setData(List<Contest> tempList) {
		// 测试
		contests = getTestList();
		listAdapter.setContests(contests);
	}
	
	private List<Contest> getTestList() {
		List<Contest> tempList = new ArrayList<Contest>();
		for (int i=0; i<5; i++) {
			Contest contest = new Contest();
			contest.setTitle("已结束测试 " + i);
			tempList.add(contest);
		}
		
		return tempList;
	}
	
	/**
	 * 往下加载更多
	 */
	public void loadMore() {
		// Page size is 10 and the page number is size/10 + 1, so 5 loaded gives page 1 and 20
		// gives page 3.
		RecommendContestsExecutor executor = new RecommendContestsExecutor(new RequestCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				boolean isNeedLoadMore = true;
				if (object != null) {
					RecommendContestsResponse response = (RecommendContestsResponse) object;
					if (response.getContestlist() != null) {
						contests.addAll(response.getContestlist());
						// 刷新
						listAdapter.notifyDataSetChanged();
					
						// More loading stops being needed once the list holds at least the
						// reported total, e.g. 30 of 30.
						if (contests.size() >= response.getTotal()) {
							isNeedLoadMore = false;
						}
					}
				}
				
				if (matchFinishListener != null) {
					matchFinishListener.onDataLoaded(isNeedLoadMore);
				}
			}

			@Override
			public void onFinished() {
				// Reports true whatever the request outcome.
				if (matchFinishListener != null) {
					matchFinishListener.onDataLoaded(true);
				}
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				
				// On error the listener is told more may be loaded, and five built contests are
				// appended.
				if (matchFinishListener != null) {
					matchFinishListener.onDataLoaded(true);
				}
				
				// 测试
				List<Contest> tempList = getTestList();
				contests.addAll(tempList);
				// 刷新
				listAdapter.notifyDataSetChanged();
			}
		}, 10, contests.size()/10 + 1);
		executor.execute();
	}
	
	/**
	 * 监听数据加载情况
	 */
	public void setMatchFinishViewListener(MatchFinishListener matchFinishListener) {
		this.matchFinishListener = matchFinishListener;
	}
	
	public interface MatchFinishListener {
		/**
		 * 是否有更多数据需要加载
		 */
		public void onDataLoaded(boolean isNeedLoadMore);
	}
}
