/*
 * Shows a caller-supplied list of prebuilt page views in a ViewPager, one page per view, with the
 * title of page i taken from the category at the same index. setData replaces both lists together
 * and refreshes the pager.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.news.model.SingleTemplateCategoy;

import java.util.List;

public class CategoryPagerAdapter extends PagerAdapter {

	private List<View> views;
	private List<SingleTemplateCategoy> categories;
	
	public CategoryPagerAdapter(Context context) {
		super();
	}

	public void setData(List<View> views, List<SingleTemplateCategoy> categories) {
		this.views = views;
		this.categories = categories;
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The page count comes from views alone, so categories needs at least as many entries as
		// views.
		return views != null ? views.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the page key, so an identity check
		// matches a key to its view.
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
		return categories == null ? "null" : categories.get(position).getTitle();
	}
}
