/*
 * Supplies a list or grid with one image cell for each entry of a string list. Each image is sized
 * to half the screen width less a margin, and its background drawable is picked by position. The
 * constructor computes the cell size once. getView inflates a layout only when no recycled view is
 * given, and keeps a CommunityHolder in the view's tag so that recycled views skip the lookups.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {

	private int itemWidth;
	
	private int itemHeight;
	
	private Context context;
	
	private List<String> titles;
	
	public CommunityAdapter(Context context ,List<String> titles){
		this.context = context;
		this.titles = titles;
		// Two cells share the width left after 50 dp of margin. For example, a 1080 px screen at
		// density 3 loses 150 px, giving (1080 - 150) / 2 = 465 px per cell.
		itemWidth = (DisplayHelper.getInstance(this.context).getScreenWidth() - DisplayHelper.dpToPx(this.context, 50.0F)) / 2;
		// Keeps a 336:168, or 2:1, ratio. The multiply comes first so integer division happens
		// last: 465 * 168 / 336 = 232.
		itemHeight = itemWidth * 168 / 336;
	}
	
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles == null ? null : titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mgg_vc_community, null);
			holder = new CommunityHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_mgg_vc_community_img);
			// The size is applied only at inflation, and recycled views keep it. This replaces the
			// image's params with LinearLayout params, so its parent in the layout must be a
			// LinearLayout.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
			convertView.setTag(holder);
		}
		else{
			holder = (CommunityHolder) convertView.getTag();
		}
		// Runs on every bind because a recycled view still shows the background of the position it
		// last held.
		holder.setBackgroundByIndex(position);
		
		return convertView;
	}

	public class CommunityHolder {
		
		public ImageView image;
		
		/**
		 * Positions 0 to 3 map to four fixed drawables. Any other index changes nothing, so the
		 * image keeps whatever background it already had.
		 */
		public void setBackgroundByIndex(int index){
			switch (index) {
			case 0:
				image.setBackgroundResource(R.drawable.vc_def_bg_mgg_community_1);
				break;
			case 1:
				image.setBackgroundResource(R.drawable.vc_def_bg_mgg_community_2);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.vc_def_bg_mgg_community_3);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.vc_def_bg_mgg_community_4);
				break;

			default:
				break;
			}
		}
	}

}
