/*
 * Pager adapter that shows a list of views supplied by the caller, one per page, with each tab
 * titled by the CategoryTemplate at the same position. The page count comes from the views list,
 * so categories must hold at least as many entries in the same order.
 */
package com.seltatix.bridefen.reader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.news.model.CategoryTemplate;

import java.util.List;

/**
 * “模板列表”          的   adapter
 *
 * */
public class CategoryPagerAdapter2 extends PagerAdapter{
	
	private List<View> views;
	private List<CategoryTemplate>categories;
	public CategoryPagerAdapter2(Context context) {
		super();
		
	}
	

	/**
	 * Both lists are kept by reference, so changes the caller makes later show up after the next
	 * notifyDataSetChanged.
	 */
	public void setData(List<View> dataList,List<CategoryTemplate> categoryList) {
		this.views = dataList;
		this.categories=categoryList;
		notifyDataSetChanged();
	}

	/**
	 * PagerAdapter的必须实现的父类方法
	 */
	@Override
	public int getCount() {
		
		// Before setData is called, views is null and the pager shows no pages.
		if (views != null) {
			return views.size();
		} else {
			return 0;
		}
	}

	/**
	 * Object是产生的对象Key（其实很多时候就是view) 判断instantiateItem（）函数所返回来的Key与一个页面视图是否是相同的 ，
	 * 假设是，滑动到相应的页面的时候就把此页面显示出来，在这里我们直接用view==object即可。
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The view itself is returned as the page key, which is why isViewFromObject can compare with
	 * ==. A view is attached only while its page is instantiated.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return (views.get(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// The check is on views, not categories. Once views is set, a shorter categories list
		// would fail at get(position).
		return views!=null? categories.get(position).getTitle():"null";
	}
}
