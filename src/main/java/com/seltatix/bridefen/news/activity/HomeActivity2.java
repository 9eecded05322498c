/*
 * Hosts the main screen: four content fragments behind a bottom bar of five buttons. Four of the
 * buttons switch fragments through a FragmentSwitcher, and the create button opens a popup
 * instead. initViews builds the fragment list and finds the buttons, and initData needs both to
 * build the switcher; it then calls startDownloadService, binds the online reader service and
 * reports any saved crash log. initListeners routes every button to onClick, which repaints all
 * four tab buttons on each press. onDestroy undoes the service work begun in initData.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.adapter.FragmentSwitcher;
import com.seltatix.bridefen.news.fragment.JournalFragment;
import com.seltatix.bridefen.news.fragment.MatchFragment;
import com.seltatix.bridefen.news.fragment.MegagameFragment;
import com.seltatix.bridefen.news.fragment.MineFragment;
import com.seltatix.bridefen.news.popup.CreationTypePopup;
import com.seltatix.bridefen.news.theme.CrashHandler;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.reader.OnlineReaderConnection;
import com.seltatix.bridefen.news.view.account.AccountLogged;
import com.seltatix.bridefen.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.bridefen.android.online.service.OnlineService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity2 extends CommonActivity implements View.OnClickListener {

	/**
	 * Filled in initViews and handed to the switcher in initData; the order added here is the
	 * order the switcher receives.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private Button homeTab;
	private Button journalsTab;
	private Button createTab;
	private Button megagameTab;
	private Button mineTab;
	
	private FragmentSwitcher tabSwitcher;
	
	private OnlineReaderConnection onlineServiceConnection;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
	 * press.
	 */
	private long lastBackPressTime;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_home2;
	}

	@Override
	public void initViews() {
		fragments.add(new MegagameFragment());
		fragments.add(new JournalFragment());
		fragments.add(new MatchFragment());
		fragments.add(new MineFragment());
		
		homeTab = (Button) findViewById(R.id.tab_rb_home2);
		journalsTab = (Button) findViewById(R.id.tab_rb_journals);
		createTab = (Button) findViewById(R.id.tab_rb_create);
		megagameTab = (Button) findViewById(R.id.tab_rb_megagame);
		mineTab = (Button) findViewById(R.id.tab_rb_mine);
	}

	@Override
	public void initData() {
		// Needs the fragments filled by initViews. onClick and onActivityResult both use this
		// switcher, so it must exist before any tab press or activity result.
		tabSwitcher = new FragmentSwitcher(this, fragments, R.id.tab_content_2);
		
		startDownloadService();
		
		bindOnlineService();
		
		// 存在历史崩溃日志时上报
		File file=new File(StoragePaths.getLogPath() + "crash_log_history_record.txt");
		if(file.exists()){
			CrashHandler.getInstance().reportHistoryCrashLog();
		}
		
		// Only the home tab's text colour is set at start, the same selected colour onClick gives
		// it.
		homeTab.setTextColor(getResources().getColor(R.color.app_main_theme_day));
	}

	@Override
	public void initListeners() {
		homeTab.setOnClickListener(this);
		journalsTab.setOnClickListener(this);
		createTab.setOnClickListener(this);
		megagameTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The create button opens a popup and returns early, so the highlighted tab and the shown
		// fragment stay as they were.
		if (v.getId() == R.id.tab_rb_create) {
			showCreatePopup();
			return;
		}
		
		// Each of the four blocks below runs on every click. The pressed tab gets its _1 icon and
		// theme colour, and every other tab gets its _2 icon and info colour. Example: pressing
		// mine selects tab 3 and resets home, journals and megagame to their normal look.
		if (v.getId() == R.id.tab_rb_home2) {
			tabSwitcher.selectTab0();
			Drawable selectedIcon = getResources().getDrawable(R.drawable.nav_main_home_1);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size first; without this the icon would have empty bounds.
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
			homeTab.setCompoundDrawables(null, selectedIcon, null, null);
			homeTab.setTextColor(getResources().getColor(R.color.app_main_theme_day));
		} else {
			Drawable normalIcon = getResources().getDrawable(R.drawable.nav_main_home_2);
			normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
			homeTab.setCompoundDrawables(null, normalIcon, null, null);
			homeTab.setTextColor(getResources().getColor(R.color.text_info_time_day));
		}
		
		if (v.getId() == R.id.tab_rb_journals) {
			tabSwitcher.selectTab1();
			Drawable selectedIcon = getResources().getDrawable(R.drawable.nav_main_weikan_1);
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
			journalsTab.setCompoundDrawables(null, selectedIcon, null, null);
			journalsTab.setTextColor(getResources().getColor(R.color.app_main_theme_day));
		} else {
			Drawable normalIcon = getResources().getDrawable(R.drawable.nav_main_weikan_2);
			normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
			journalsTab.setCompoundDrawables(null, normalIcon, null, null);
			journalsTab.setTextColor(getResources().getColor(R.color.text_info_time_day));
		}
		
		if (v.getId() == R.id.tab_rb_megagame) {
			tabSwitcher.selectTab2();
			Drawable selectedIcon = getResources().getDrawable(R.drawable.nav_main_game_1);
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
			megagameTab.setCompoundDrawables(null, selectedIcon, null, null);
			megagameTab.setTextColor(getResources().getColor(R.color.app_main_theme_day));
		} else {
			Drawable normalIcon = getResources().getDrawable(R.drawable.nav_main_game_2);
			normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
			megagameTab.setCompoundDrawables(null, normalIcon, null, null);
			megagameTab.setTextColor(getResources().getColor(R.color.text_info_time_day));
		}
		
		if (v.getId() == R.id.tab_rb_mine) {
			tabSwitcher.selectTab3();
			Drawable selectedIcon = getResources().getDrawable(R.drawable.nav_main_mine_1);
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
			mineTab.setCompoundDrawables(null, selectedIcon, null, null);
			mineTab.setTextColor(getResources().getColor(R.color.app_main_theme_day));
		} else {
			Drawable normalIcon = getResources().getDrawable(R.drawable.nav_main_mine_2);
			normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
			mineTab.setCompoundDrawables(null, normalIcon, null, null);
			mineTab.setTextColor(getResources().getColor(R.color.text_info_time_day));
		}
	}
	
	private void showCreatePopup() {
		// The popup is anchored to createTab only to find its window, and it sits at the bottom
		// centre of that window with no offset.
		CreationTypePopup popup = new CreationTypePopup(getApplicationContext());
		popup.showAtLocation(createTab, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void bindOnlineService() {
		// Kept in a field so onDestroy can unbind with the same connection object.
		onlineServiceConnection = new OnlineReaderConnection();
		// BIND_AUTO_CREATE creates OnlineService if it is not already running.
		bindService(new Intent(this, OnlineService.class), onlineServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the fragment the switcher currently shows.
		tabSwitcher.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}
	
	// 1.5秒内连按两次返回键退出
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed in both branches; other keys fall through to the default handling.
		boolean ret = true;
		// lastBackPressTime starts at 0, so the first press always
		// shows the toast. Example: a press at 10000 ms toasts; another at 11200 ms (1200 ≤ 1500)
		// finishes; one at 11600 ms instead (1600 > 1500) toasts again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (System.currentTimeMillis() - lastBackPressTime > 1500) {
				ToastUtils.show("再按一次退出程序!");
				lastBackPressTime = System.currentTimeMillis(); 
			} else {
				finish();
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onResume() {
        super.onResume();
        // Umeng analytics pairs each onResume call with the onPause call below to time sessions of
        // this screen.
        MobclickAgent.onResume(this);
    }
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if bindOnlineService never ran; unbinding a connection that was never bound
		// would throw.
		if(onlineServiceConnection != null) {
			unbindService(onlineServiceConnection);
		}
		// Stops DownloadService when the main screen goes away.
		stopService(new Intent(this, DownloadService.class));
		
		// Clears the static flag shared through AccountLogged, so it reads false after this screen
		// ends.
		AccountLogged.userInfoSynced = false;
	}
}
