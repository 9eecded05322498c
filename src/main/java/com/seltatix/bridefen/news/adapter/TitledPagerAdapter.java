/*
 * Feeds a ViewPager a fixed list of views and a matching list of tab titles, using each view
 * itself as its page key. Title i belongs to view i, so both lists must share an order, and there
 * must be at least as many titles as views.
 */
package com.seltatix.bridefen.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TitledPagerAdapter extends PagerAdapter {
	
	private List<String> titles;
	
	private List<View> views;
	
	public TitledPagerAdapter(List<String> titles ,List<View> views) {
		this.titles= titles;
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes, by position, the same view that instantiateItem added.
		container.removeView(views.get(position));
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
