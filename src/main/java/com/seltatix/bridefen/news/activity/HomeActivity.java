/*
 * Hosts four tab fragments switched through a radio group, binds the long-connection service, and
 * needs two back presses to exit. initViews fills the fragment list and finds the radio group, and
 * initData then hands both to FragmentTabController, so initViews has to run first. setListeners
 * in turn needs the controller that initData creates. The current tab position lives in the
 * controller and is saved or restored only while the shared SavedTabState.restoring flag is set.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.seltatix.bridefen.b.ToastUtil;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.a.FragmentTabController;
import com.seltatix.bridefen.news.c.SavedTabState;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.e.ChannelFragment;
import com.seltatix.bridefen.news.e.HomeFragment;
import com.seltatix.bridefen.news.e.MineFragment;
import com.seltatix.bridefen.news.e.NewsFragment;
import com.seltatix.bridefen.news.i.OnlineServiceConnection;
import com.bridefen.android.online.service.OnlineService;

import java.util.ArrayList;
import java.util.List;

/** 首页 */
public class HomeActivity extends CommonActivity {

	private RadioGroup tabGroup;

	private FragmentTabController tabController;

	private List<Fragment> fragments = new ArrayList<>();

	/**
	 * Time in milliseconds of the last back press that showed the exit hint, and 0 until the first
	 * press.
	 */
	private long lastBackTime;

	private OnlineServiceConnection onlineConnection;


	@Override
	public int getLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public void initViews() {
		fragments.add(new NewsFragment());
		fragments.add(new ChannelFragment());
		fragments.add(new HomeFragment());
		fragments.add(new MineFragment());
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
	}

	@Override
	public void initData() {
		tabController = new FragmentTabController(this, fragments, R.id.tab_content, tabGroup);
		initCommon();
		bindOnlineService();
	}

	@Override
	public void setListeners() {
		tabController.setTabChangeListener(new FragmentTabController.TabChangeListener() {
			
			@Override
			public void onTabChange(int position) {
			}
		});
	}

	/** 绑定服务，保持长连接 */
	private void bindOnlineService() {
		onlineConnection = new OnlineServiceConnection();
		Intent intent = new Intent(this, OnlineService.class);
		bindService(intent, onlineConnection, BIND_AUTO_CREATE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back-key releases are consumed (true) in both branches, and every other key goes to the
		// superclass.
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Example: a press at 10000 ms after one at 9000 ms is 1000 ms apart and finishes the
			// activity, while one at 12000 ms is 3000 ms apart and only shows the hint again. The
			// first press always shows the hint because lastBackTime starts at 0.
			if (System.currentTimeMillis() - lastBackTime > 1500) {
				ToastUtil.show("再按一次退出程序!");
				lastBackTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		} else {
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	/** 恢复数据: 被回收后重新打开 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (SavedTabState.restoring) {
			// The tab is restored by clicking the radio button at the saved index, so the group's
			// children must line up with the fragment list.
			tabController.currentPosition = savedInstanceState.getInt("position");
			tabGroup.getChildAt(tabController.currentPosition).performClick();
			super.onRestoreInstanceState(savedInstanceState);
			// Clearing the flag makes later saves and restores skip the tab position until the
			// flag is set again.
			SavedTabState.restoring = false;
		}
	}

	/** 保存数据：有被回收的可能 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (SavedTabState.restoring) {
			outState.putInt("position", tabController.currentPosition);
			SavedTabState.save(tabController.currentPosition);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when bindOnlineService never ran, and then unbinding is skipped.
		if (onlineConnection != null) {
			unbindService(onlineConnection);
		}
		stopService(new Intent(this, DownloadService.class));
	}
}
