/*
 * Shows a designer's works in two tabs, 发布作品 and 参赛作品, each a product-list view given the User
 * read from the intent extra "user". Without that extra, initViews builds no pages, pager or
 * indicator, leaving viewPager and tabIndicator null, and initListeners checks for that. The
 * activity registers itself as the indicator's page-change listener, but its three callbacks do
 * nothing.
 */
package com.seltatix.bridefen.news.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TitledPagerAdapter;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.DesigneraMggsProducts;
import com.seltatix.bridefen.news.view.DesigneraSendsProducts;
import com.seltatix.bridefen.widget.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多产品页面（发布作品,参赛作品）
 * 
 */
public class DesignerMoreProductActivity extends CommonActivity implements
		ViewPager.OnPageChangeListener {
	private TabPageIndicator tabIndicator;
	private TitleBar titleBar;
	/**
	 * Index-aligned with pages: titles.get(i) labels pages.get(i).
	 */
	private List<String> titles = new ArrayList<String>();
	private List<View> pages = new ArrayList<View>();
	private ViewPager viewPager;
	private TitledPagerAdapter pagerAdapter;
	/**
	 * 设计师
	 */
	private User user;

	@Override
	public int getLayoutId() {
		return R.layout.designer_moreworks_lay;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.designer_works_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("他的作品")
				.setLeftBackground(ThemeSettings.getBackIcon());
		// Read in initViews because the pages need the user before the adapter is built.
		user = (User) getIntent().getSerializableExtra("user");
		if (user != null) {
			initPages();
			viewPager = (ViewPager) findViewById(R.id.designer_works_viewpager);
			pagerAdapter = new TitledPagerAdapter(titles, pages);
			viewPager.setAdapter(pagerAdapter);
			tabIndicator = (TabPageIndicator) findViewById(R.id.designer_works_indicator);
			tabIndicator.setViewPager(viewPager);
		}
	}

	/**
	 * The titles are added in the same order as the pages, so 发布作品 labels DesigneraSendsProducts
	 * and 参赛作品 labels DesigneraMggsProducts.
	 */
	private void initPages() {
		titles.add("发布作品");
		titles.add("参赛作品");
		DesigneraSendsProducts designsenList = new DesigneraSendsProducts(this);
		designsenList.setUser(user);
		pages.add(designsenList);
		DesigneraMggsProducts mggsDesignsList = new DesigneraMggsProducts(this);
		mggsDesignsList.setUser(user);
		pages.add(mggsDesignsList);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// the indicator only exists when a user was passed in
		if (tabIndicator != null) {
			tabIndicator.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
