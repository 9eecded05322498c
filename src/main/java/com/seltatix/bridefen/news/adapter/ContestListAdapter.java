/*
 * Shows contests as rows with a title, a start time taken from the contest's creation time, and an
 * end time taken from its publish time. getView inflates a row only when no recycled view is
 * given. A ContestHolder kept in the row's tag caches the three text views, so later binds only
 * set text.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ContestListAdapter extends BaseAdapter {

	private Context context;

	private List<Contest> contests;

	public ContestListAdapter(Context context ,List<Contest> contests){
		this.context = context;
		this.contests = contests;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; the row count is its size.
		return contests.size();
	}

	@Override
	public Object getItem(int position) {
		return contests == null ? 0 : (Serializable) contests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContestHolder holder;
		if(convertView == null){
			// Inflating with a null root ignores the root view's own layout_ attributes from the
			// XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_megagame_list_view_tab_indicator_fragment, null);
			holder = new ContestHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (ContestHolder) convertView.getTag();
		}
		
		holder.bindContest(contests.get(position));
		
		return convertView;
	}
	
	public class ContestHolder {
		
		private View itemView;
		private TextView titleText;
		private TextView startTimeText;
		private TextView endTimeText;
		
		public void initView(View view){
			this.itemView = view;
			titleText = (TextView) itemView.findViewById(R.id.tv_megagame_title_post_indicator_fragment_listview_item);
			startTimeText = (TextView) itemView.findViewById(R.id.tv_megagame_starttime_indicator_fragment_listview_item);
			endTimeText = (TextView) itemView.findViewById(R.id.tv_megagame_endtime_indicator_fragment_listview_item);
		}
		
		/**
		 * Every field is written on each bind, with values that StringUtils.isBlank rejects
		 * written as empty text. This keeps a recycled row from showing text left over from its
		 * previous contest.
		 */
		public void bindContest(Contest contest){
			if(!StringUtils.isBlank(contest.getTitle())){
				titleText.setText(contest.getTitle());
			}
			else{
				titleText.setText("");
			}
			if(!StringUtils.isBlank(contest.getCreatetime())){
				startTimeText.setText(contest.getCreatetime());
			}
			else{
				startTimeText.setText("");
			}
			if(!StringUtils.isBlank(contest.getPublishtime())){
				endTimeText.setText(contest.getPublishtime());
			}
			else{
				endTimeText.setText("");
			}
			
		}
	}
}
