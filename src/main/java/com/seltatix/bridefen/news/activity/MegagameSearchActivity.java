/*
 * Hosts the search screen: a search title bar above one container whose content switches between
 * three tagged fragments, for history, suggestions and results. This activity is the title bar's
 * listener and is also passed to the history and suggestion fragments. Typing, picking a keyword
 * and pressing search therefore all come back through the TitleBarListener methods here, which
 * choose the fragment to show.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.TitleBarListener;
import com.seltatix.bridefen.news.fragment.SearchFuzzyFragment;
import com.seltatix.bridefen.news.fragment.SearchHistoryFragment;
import com.seltatix.bridefen.news.fragment.SearchResultFragment;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.widget.SearchTitleBar;

/**
 * @ClassName MegagameSearchActivity
 * @Description 搜索活动，用于承载搜索界面
 * 
 *              <p>
 * 
 *              功能描述：搜索活动，用于承载搜索界面
 * 
 *              <p>
 */
public class MegagameSearchActivity extends CommonActivity implements TitleBarListener {

	/** 搜索标题栏 */
	private SearchTitleBar titleBar;

	/**
	 * Set to this activity in initViews and passed to every fragment created below, so initViews
	 * must run before any of them is shown.
	 */
	private Context context;

	/**
	 * The tags let findFragmentByTag find a fragment already in the container, so it is reused
	 * instead of a second one being added.
	 */
	private final String initTag = "init";

	private final String fuzzyTag = "fuzzy";

	private final String resultTag = "result";

	@Override
	public int getLayoutId() {
		return R.layout.activity_megagame_search;
	}

	@Override
	public void initViews() {
		context = this;

		titleBar = (SearchTitleBar) findViewById(R.id.search_titlebar_search_activity);
		titleBar.setButtonsVisible(true, true).setBackIcon(ThemeSettings.getBackIcon());
	}

	@Override
	public void initData() {

		showInitFragment();
	}

	@Override
	public void initListeners() {
		titleBar.setOnSearchTitleBarListener(this);
	}

	/* ************ implements TitleBarListener ************ */

	@Override
	public void onLeftBackClick() {
		finish();
	}

	/**
	 * Picking a keyword writes it into the search box and then triggers the title bar's search,
	 * the same as if it had been typed.
	 */
	@Override
	public void setTitle(String keyword) {

		titleBar.setSearchText(keyword);
		titleBar.triggerSearch();
	}

	@Override
	public void setLoading(boolean isLoading) {
		// A true flag shows suggestions for the current input, and false goes back to the history
		// fragment.
		if (isLoading) {
			showFuzzyFragment();
		} else {
			showInitFragment();
		}
	}

	@Override
	public void onRightDelClick() {

	}

	@Override
	public void onRightSearchClick() {
		showResultFragment();
	}

	// private method

	/** 加载“初始”界面 */
	private void showInitFragment() {

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(initTag);

		// A history fragment is created only when none tagged init is found; otherwise nothing
		// changes.
		if (fragment == null) {
			fragment = new SearchHistoryFragment(context, this);
			((SearchHistoryFragment) fragment).setListener(this);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_megagame_search_global, fragment, initTag);
			fragmentTransaction.commit();
		}

	}

	/** 加载“联想”界面 */
	private void showFuzzyFragment() {

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fuzzyTag);

		// A new suggestions fragment gets the input as its "search" argument, while an existing
		// one is updated through setKeyword instead of being replaced.
		if (fragment == null) {
			fragment = new SearchFuzzyFragment(context);
			((SearchFuzzyFragment) fragment).setListener(this);

			Bundle bundle = new Bundle();
			bundle.putString("search", titleBar.getSearchTitleBarEdtInput());

			fragment.setArguments(bundle);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_megagame_search_global, fragment, fuzzyTag);
			fragmentTransaction.commit();
		} else {
			((SearchFuzzyFragment) fragment).setKeyword(titleBar.getSearchTitleBarEdtInput());
		}
	}

	/** 加载“结果”界面 */
	private void showResultFragment() {

		// Results always use a fresh fragment holding the current input, so each search replaces
		// the previous result screen.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		Fragment fragment = new SearchResultFragment(context);
		Bundle bundle = new Bundle();
		bundle.putString("search", titleBar.getSearchTitleBarEdtInput());
		fragment.setArguments(bundle);

		fragmentTransaction.replace(R.id.framelayout_megagame_search_global, fragment, resultTag);
		fragmentTransaction.commit();

	}
}
