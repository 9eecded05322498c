/*
 * Hosts MineFragment as the page content and passes every activity result on to it after the
 * default handling.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.fragment.MineFragment;

/**
 * 云终端-我的页面
 */
public class YunMineActivity extends CommonActivity {
	
	/**
	 * Kept as a field so that onActivityResult can reach the same instance placed in the
	 * container.
	 */
	private MineFragment mineFragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_yun_mine;
	}

	@Override
	public void initViews() {
		mineFragment = new MineFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragmen_mine, mineFragment);
		transaction.commit();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on initViews having run first, since that is where the fragment is created.
		mineFragment.onActivityResult(requestCode, resultCode, data);
	}

}
