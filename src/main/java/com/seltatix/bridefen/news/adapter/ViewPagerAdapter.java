/*
 * Pages through a fixed list of ready-made views. A page's view is added to the pager when the
 * page is created and removed when it is destroyed. A null list becomes an empty one.
 */
package com.seltatix.bridefen.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View>views;
	public ViewPagerAdapter(List<View>views){
		this.views=views;
		if(this.views==null){
			this.views=new ArrayList<View>();
		}
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position));
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		return views.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
