/*
 * Shows the product groups of a contest in a grid and opens the vote details screen for a tapped
 * group. setContest stores the contest and requests its groups when it is non-null. The callback
 * replaces the list shared with the adapter. The click listener passes both the tapped group and
 * the stored contest, so the contest given to setContest goes along with every group opened.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.GameVoteDetailsActivity;
import com.seltatix.bridefen.news.adapter.ContestGroupAdapter;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ContestProductGroupsRequest;
import com.seltatix.bridefen.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggDesVoteGroupView extends LinearLayout {

	private MyGridView groupGrid;
	private ContestGroupAdapter adapter;
	private List<Contestproductgroups> groups = new ArrayList<Contestproductgroups>();
	/**
	 * Stored even when null. In that case no request is made, and taps pass a null contest.
	 */
	private Contest contest;

	public MggDesVoteGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesVoteGroupView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_vote_group, this);
		groupGrid = (MyGridView) findViewById(R.id.view_mgg_des_vote_group_gv);
		adapter = new ContestGroupAdapter(context, groups);
		groupGrid.setAdapter(adapter);
		initListeners();
	}

	public void setContest(Contest contest) {
		this.contest = contest;
		if (contest != null)
			requestGroups(contest.getContestid());
	}

	private void initListeners() {
		groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The group is looked up by position in the shared list, so cell and group match
				// once the adapter has been notified of the latest refill.
				intent.putExtra("Contestproductgroups", (Serializable) groups.get(position));
				intent.putExtra("mContest", contest);
				intent.setClass(getContext(), GameVoteDetailsActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	private void requestGroups(int contestid) {
		new ContestProductGroupsRequest(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				// The result is cast without a check to a list of groups. A null result leaves the
				// grid showing its previous groups.
				List<Contestproductgroups> mGroups = (List<Contestproductgroups>) result;
				if (mGroups != null) {
					groups.clear();
					groups.addAll(mGroups);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onStart() {}

			@Override
			public void onFinished() {}

			// Start, finish and errors are all ignored, so a failed request leaves the grid and
			// the visibility unchanged.
			@Override
			public void onError(NetError error) {}
		}, contestid).execute();
	}
}
