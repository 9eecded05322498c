/*
 * Shows a single HomeFragment, binds the long-connection service, starts a crash-log upload during
 * initData, and needs two back presses within 1500 ms to exit. On destroy it unbinds the service,
 * stops DownloadService and clears the shared AccountLogged.loggedIn flag. Other code that reads
 * that flag then sees a logged-out state once this screen is gone.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.seltatix.bridefen.b.ToastUtil;
import com.seltatix.bridefen.jiuyunping.AppPaths;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.c.CrashLogUploader;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.e.HomeFragment;
import com.seltatix.bridefen.news.i.OnlineServiceConnection;
import com.seltatix.bridefen.news.view.account.AccountLogged;
import com.bridefen.android.online.service.OnlineService;

import java.io.File;

/**
 * 云终端首页
 */
public class YunHomeActivity extends CommonActivity {
	
	private OnlineServiceConnection onlineConnection;
	private long lastBackTime;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_yun_home;
	}

	@Override
	public void initViews() {
		HomeFragment homeFragment = new HomeFragment();
		FragmentManager fragmentManger = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManger.beginTransaction();
		// replace removes any fragment already in the container, so the container holds only this
		// HomeFragment afterwards.
		transaction.replace(R.id.fragmen_home_yun, homeFragment);
		transaction.commit();
	}

	@Override
	public void initData() {
		initCommon();
		bindOnlineService();
		File exception = new File(AppPaths.getDir() + "crash_log_history_record.txt");
		if (exception.exists()) {
			// 存在崩溃日志文件时此处不做额外处理
		}
		// The upload is requested on every initData call, whether or not the history file above
		// exists.
		CrashLogUploader.getInstance().upload();
	}

	@Override
	public void setListeners() {

	}
	
	/**
	 * 绑定长连接服务
	 */
	private void bindOnlineService() {
		onlineConnection = new OnlineServiceConnection();
		Intent intent = new Intent(this, OnlineService.class);
		bindService(intent, onlineConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// The first press always gets the hint because lastBackTime starts at 0, and a second
			// press within 1500 ms finishes the activity.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when bindOnlineService never ran and left the connection null.
		if (onlineConnection != null) {
			unbindService(onlineConnection);
		}
		stopService(new Intent(this, DownloadService.class));
		AccountLogged.loggedIn = false;
	}

}
