/*
 * Hosts the user's works in a four-tab pager whose pages are MyProductWorkBox, MyProductSendWorks,
 * MyProductWorkofGame and MyProductTemplateView, each built here. titles and pages are parallel
 * lists: index i gives tab i's label and view. Both lists are filled before the adapter is built.
 * When a screen started from here returns result code 1314 or 1315, all four views reload.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TitledPagerAdapter;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.MyProductSendWorks;
import com.seltatix.bridefen.news.view.MyProductTemplateView;
import com.seltatix.bridefen.news.view.MyProductWorkBox;
import com.seltatix.bridefen.news.view.MyProductWorkofGame;
import com.seltatix.bridefen.widget.TitleBar2;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyproductsActivity extends CommonActivity implements
		ViewPager.OnPageChangeListener,TitleBar2.OnTitleBar2Listener {

	private TitleBar2 titleBar;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private List<String> titles = new ArrayList<String>();
	private List<View> pages = new ArrayList<View>();
	private TitledPagerAdapter pagerAdapter;
	private MyProductWorkBox workBoxView;
	private MyProductSendWorks sendWorksView;
	private MyProductWorkofGame workOfGameView;
	private MyProductTemplateView templateView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_myproduct;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar2) findViewById(R.id.myproduct_title_bar);
		titleBar.setButtonsVisible(true, true).setTitle("我的作品")
				.setLeftBackground(ThemeSettings.getBackIcon());
		// Must run before the adapter is created, since the adapter is given the titles and pages
		// lists.
		initTabs();

		viewPager = (ViewPager) findViewById(R.id.myproduct_viewpager);
		pagerAdapter = new TitledPagerAdapter(titles, pages);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.myproduct_indicator);
		// The pager must have its adapter before the indicator is attached to it.
		tabIndicator.setViewPager(viewPager);
	}

	private void initTabs() {
		titles.add("私人创作箱");
		titles.add("发布作品");
		titles.add("参赛作品");
		titles.add("模板作品");
		workBoxView = new MyProductWorkBox(this);
		pages.add(workBoxView);
		sendWorksView = new MyProductSendWorks(this);
		pages.add(sendWorksView);
		workOfGameView = new MyProductWorkofGame(this);
		pages.add(workOfGameView);
		templateView =  new MyProductTemplateView(this) ;
		pages.add(templateView);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBar2Listener(this);
		// With TabPageIndicator, page-change callbacks are registered on the indicator, which
		// takes over the pager's own listener.
		tabIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onLeftClick() {
		finish();
	}
	/**
	 * The right button of TitleBar2 has no action on this screen.
	 */
	@Override
	public void onRightClick(Boolean isconfirm) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	// Result codes 1314 and 1315 both reload every tab
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contest-entries view reloads through startRefresh, while the other three views use
		// refresh.
		if (resultCode == 1314&&1314==resultCode) {
			workBoxView.refresh();
			sendWorksView.refresh();
			workOfGameView.startRefresh();
			templateView.refresh();
		}else if(1315==resultCode){
			workBoxView.refresh();
			sendWorksView.refresh();
			workOfGameView.startRefresh();
			templateView.refresh();
		}
	}

}
