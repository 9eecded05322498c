/*
 * Serves a fixed list of already-built views to a ViewPager, with a title for each page. The page
 * count comes from the views list, so titles must have at least as many entries as there are
 * pages.
 */
package com.seltatix.bridefen.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TitledPagerAdapter extends PagerAdapter {

	private List<String> titles;
	private List<View> pages;
	
	public TitledPagerAdapter(List<String> titles, List<View> pages) {
		super();
		this.titles = titles;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a plain identity check is
		// enough to match a view to its key.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view by position rather than by the key object. Both refer to the same page
		// because the key is the view itself.
		container.removeView(pages.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
