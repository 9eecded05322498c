/*
 * Binds contest product groups to two-column cells, each showing the group's name and an image
 * sized at a 2:1 ratio. The size is computed once in the constructor. It is applied in
 * GroupHolder.initView, which reads those outer fields and so must be an inner class. getView
 * inflates only when no view is recycled and keeps the holder in the view's tag.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

/**
 * 竞赛作品分组适配器
 */
public class ContestGroupAdapter extends BaseAdapter {

	private List<Contestproductgroups> groups;
	
	private int itemWidth;

	private int itemHeight;

	public ContestGroupAdapter(Context context, List<Contestproductgroups> groups) {
		this.groups = groups;
		// For example, on a 1080 px screen at density 3, 30 dp is 90 px, so each cell is (1080 -
		// 90) / 2 = 495 px wide.
		itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F)) / 2;
		// The 2:1 ratio gives 495 * 168 / 336 = 247 px.
		itemHeight = itemWidth * 168 / 336;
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
		if(convertView == null){
			holder = new GroupHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mgg_des_vote_group, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder =  (GroupHolder) convertView.getTag();
		}
		// The name is rebound for every position because a recycled cell still holds the previous
		// group's text.
		holder.bindGroup(groups.get(position));
		return convertView;
	}
	
	private class GroupHolder{
		
		private TextView name;
		
		private ImageView icon;
		
		public void initView(View view){
			icon = (ImageView) view.findViewById(R.id.item_mgg_des_vote_group_icon);
			name = (TextView) view.findViewById(R.id.vote_group_name);
			// Changes the icon's existing layout params in place. This keeps whatever params class
			// its parent uses and needs no setLayoutParams call.
			ViewGroup.LayoutParams lp = icon.getLayoutParams();
			lp.width = itemWidth;
			lp.height = itemHeight;
		}
		
		public void bindGroup(Contestproductgroups group){
			name.setText(group.getName());
		}
	}

}
