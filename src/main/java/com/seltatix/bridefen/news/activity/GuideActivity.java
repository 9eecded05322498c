/*
 * Onboarding pager of three inflated layouts with a row of indicator dots. The dot for the current
 * page is disabled and the others are enabled, so the dots' enabled state tells which one is
 * current. The dots are taken by index from the children of the indicator layout, so that layout
 * needs at least as many ImageView children as there are pages. Selecting a page through the
 * pager's callback moves the marker.
 */
package com.seltatix.bridefen.news.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends CommonActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private List<View> pageViews;
	private GuidePagerAdapter pagerAdapter;
	
	private ImageView[] indicatorDots;
	private int currentIndex;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initViews() {
		initPager();
		initIndicator();
		
	}
	
	/**
	 * 初始化幻灯片页
	 */
	@SuppressLint("InflateParams")
	private void initPager(){
		LayoutInflater inflater = LayoutInflater.from(this);
		this.viewPager = (ViewPager) findViewById(R.id.activity_guide_viewpager);
		this.pageViews = new ArrayList<View>();
		
		pageViews.add(inflater.inflate(R.layout.guide_viewpager_one, null));
		pageViews.add(inflater.inflate(R.layout.guide_view_1_one, null));
		pageViews.add(inflater.inflate(R.layout.guide_viewpager_two, null));
		
		pagerAdapter = new GuidePagerAdapter(this.pageViews,this);
		viewPager.setAdapter(pagerAdapter);
		// 绑定回调
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 初始化指示器
	 */
	private void initIndicator(){
		LinearLayout indicatorGroup = (LinearLayout) this.findViewById(R.id.activity_guide_ll);
		
		// One dot per page. Child i of the indicator layout is cast to ImageView and paired with
		// page i.
		indicatorDots = new ImageView[pageViews.size()];
		
		for(int i = 0; i < pageViews.size(); i++){
			indicatorDots[i] = (ImageView) indicatorGroup.getChildAt(i);
			indicatorDots[i].setEnabled(true);
		}
		
		currentIndex = 0;
		// Page 0 starts as the current page, so its dot starts disabled.
		indicatorDots[currentIndex].setEnabled(false);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		updateIndicator(position);
	}
	
	/**
	 * 刷新标记位置
	 */
	private void updateIndicator(int currentIndex){
		// The parameter shadows the field, which still holds the previous index. Out-of-range or
		// unchanged indexes are ignored. Selecting page 2 from page 0 disables dot 2, re-enables
		// dot 0 and stores 2.
		if (currentIndex < 0 || currentIndex > pageViews.size() - 1 || this.currentIndex == 
				                                                 currentIndex) {
			return;
		}
		indicatorDots[currentIndex].setEnabled(false);
		indicatorDots[this.currentIndex].setEnabled(true);
		
		this.currentIndex = currentIndex;
	}
}
