/*
 * Adapter whose rows are ItemMatchRecommen views built in code instead of inflated; each row binds
 * its Contest together with its position. setContests swaps the list reference and refreshes the
 * view.
 */
package com.seltatix.bridefen.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.view.ItemMatchRecommen;

import java.util.List;

public class MatchRecommendAdapter extends BaseAdapter {

	List<Contest> contests;
	
	public void setContests(List<Contest> contests) {
		// Keeps the caller's list itself, so later changes to it show after the next refresh.
		this.contests = contests;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contests == null ? 0 : contests.size();
	}

	@Override
	public Object getItem(int position) {
		return contests == null ? null : contests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;
		if (convertView == null) {
			view = new ItemMatchRecommen(viewGroup.getContext());
		}else{
			view = convertView;
		}
		((ItemMatchRecommen) view).bindContest(contests.get(position), position);
		return view;
	}
	

}
