/*
 * Lists recommended contests: initView binds a MatchRecommendAdapter to a MyListView, and setData
 * hands the adapter five contests built here with titles numbered 0 to 4. Unlike MatchFinishView
 * it has no paging.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.MatchRecommendAdapter;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MatchRecommenView extends LinearLayout {
	private MyListView listView;
	private List<Contest> contests;
	private MatchRecommendAdapter listAdapter;
	
	public MatchRecommenView(Context context) {
		super(context);
		initView(context);
	}
	
	public MatchRecommenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_match_recommen, this);
		
		listView = (MyListView) findViewById(R.id.match_recomment_lv);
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
			contest.setTitle("推荐测试 " + i);
			tempList.add(contest);
		}
		
		return tempList;
	}
}
