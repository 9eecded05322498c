/*
 * Shows caller-supplied page views in a ViewPager, titling page i with the MusicTypeInfo at index
 * i. setData replaces views and types together and refreshes the pager.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.news.model.MusicTypeInfo;

import java.util.List;

public class MusicTypePagerAdapter extends PagerAdapter {

	private List<MusicTypeInfo> types;
	private List<View> views;
	
	public MusicTypePagerAdapter(Context context){
		super();
	}

	public void setData(List<View> views, List<MusicTypeInfo> types) {
		this.views = views;
		this.types = types;
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The page count comes from views alone, so types needs at least as many entries as views.
		return views != null ? views.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(View vp, int position) {
		((ViewPager)vp).addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position)); 
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return views != null ? types.get(position).getTitle() : "null";
	}
}
