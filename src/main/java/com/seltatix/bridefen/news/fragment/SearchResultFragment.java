/*
 * Shows search results for one keyword across five tabs, each a custom view in a ViewPager tied to
 * a TabPageIndicator. titles and pages are built in parallel, so index i names page i. The four
 * VisibilityListener callbacks jump to indexes 1 to 4. The keyword reaches a page through
 * TextListener.onTextChanged: page 0 gets it when search runs, and any page gets it when selected.
 * initView must run before search, since search reads pages.
 */
package com.seltatix.bridefen.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TitledPagerAdapter2;
import com.seltatix.bridefen.news.callback.TextListener;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.view.megagame.ViewSearchFindPeople;
import com.seltatix.bridefen.news.view.megagame.ViewSearchMegagame;
import com.seltatix.bridefen.news.view.megagame.ViewSearchOpus;
import com.seltatix.bridefen.news.view.megagame.ViewSearchPosts;
import com.seltatix.bridefen.news.view.megagame.ViewSearchSynthesis;
import com.seltatix.bridefen.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取搜索结果的Fragment
 */
public class SearchResultFragment extends BaseContentFragment implements VisibilityListener {
	
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	
	private TitledPagerAdapter2 pagerAdapter;
	private List<String> titles = new ArrayList<String>();
	private List<View> pages = new ArrayList<View>();
	
	private String keyword;
	private Context context;
	
	public SearchResultFragment() {
	}
	
	public SearchResultFragment(Context context) {
		this.context = context;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		
		return view ;
	}

	@Override
	public void initView(View view) {
		
		// Both lists are filled before the adapter is created, so it receives them complete.
		fillTitles();
		createPages();
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_megagame_search_activity);
		pagerAdapter = new TitledPagerAdapter2(titles, pages, getActivity());
		viewPager.setAdapter(pagerAdapter);
		
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator_megagame_search_activity);
		//对ViewPager的引用
		tabIndicator.setViewPager(viewPager);
	}
	
	/**
	 * 设置分页项
	 */
	private void fillTitles() {
		titles.clear();
		
		titles.add("综合");
		titles.add("作品");
		titles.add("帖子");
		titles.add("大赛");
		titles.add("找人");
	}

	/**
	 * 创建页面
	 */
	private void createPages() {
		// With the no-argument constructor context is null, so the pages are built on the host
		// activity.
		if (context == null) {
			context = getActivity();
		}
		pages.clear();
		// Only the first page gets this fragment as its listener, which lets it switch the pager
		// to the other four tabs.
		pages.add(new ViewSearchSynthesis(context).setIndicatorListener(this));
		pages.add(new ViewSearchOpus(context));
		pages.add(new ViewSearchPosts(context));
		pages.add(new ViewSearchMegagame(context));
		pages.add(new ViewSearchFindPeople(context));
	}
	
	@Override
	public void loadData() {
		// getArguments() must be non-null, and a missing "search" value passes null on to page 0.
		keyword = getArguments().getString("search");
		search(keyword);
	}
	
	/**
	 *  搜索的关键词
	 */
	public void search(String key) {
		// Only page 0 searches right away; the others get the keyword when selected. The keyword
		// field is updated here, so later tab switches use the latest keyword. Every
		// page must implement TextListener, or the cast throws ClassCastException.
		keyword = key;
		Logger.logObject("搜索key：" +key);
		
		((TextListener) pages.get(0)).onTextChanged(key);
	}
	
	@Override
	public void bindListeners() {
		// TabPageIndicator takes the pager's page-change slot and forwards its events, so the
		// listener is set on the indicator and not on the ViewPager.
		tabIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((TextListener) pages.get(position)).onTextChanged(keyword);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Indexes 1 to 4 follow the order used in fillTitles and createPages. The page change goes
	 * through onPageSelected, which hands the current keyword to the newly shown page.
	 */
	@Override
	public void showOpusTab() {
		viewPager.setCurrentItem(1);
	}

	@Override
	public void showPostsTab() {
		viewPager.setCurrentItem(2);
	}

	@Override
	public void showMegagameTab() {
		viewPager.setCurrentItem(3);
	}

	@Override
	public void showFindPeopleTab() {
		viewPager.setCurrentItem(4);
	}
	
}
