/*
 * Shows contest product groups as single-line text rows, one TextView per row. The holder looks up
 * its view in initView right after inflation and is kept in the view's tag, so recycled rows skip
 * that lookup and only rebind the group name.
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
import com.seltatix.bridefen.news.model.Contestproductgroups;

import java.util.List;

public class ContestGroupAdapter2 extends BaseAdapter {
	/**
	 * May be null, which getCount reports as zero rows.
	 */
	private List<Contestproductgroups> groups;

	public ContestGroupAdapter2(List<Contestproductgroups> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (null == convertView) {
			holder = new GroupHolder();
			Context context = parent.getContext();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_works_sort, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.bind(groups.get(position));
		return convertView;
	}
	
	/**
	 * Private, and created only inside getView; it holds the one TextView each row uses.
	 */
	private class GroupHolder{
		private TextView nameView;
		public void initView(View parent){
			nameView = (TextView) parent.findViewById(R.id.item_popup_work_sort);
		}
		
		public void bind(Contestproductgroups group){
			// A null group returns early, so a recycled row keeps the name it showed before.
			if(null == group){
				return;
			}
			nameView.setText(group.getName());
		}
		
	}
}
