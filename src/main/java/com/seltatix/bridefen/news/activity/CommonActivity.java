/*
 * Base for these screens: onCreate sets the layout from getLayoutId, then calls initViews,
 * initData and initListeners in that order, so subclasses can use their views when loading data
 * and wiring listeners.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.os.Bundle;

import com.seltatix.bridefen.news.base.BaseActivity;
import com.seltatix.bridefen.news.down.DownloadService;

public abstract class CommonActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		initViews();
		initData();
		initListeners();
	}

	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void initData();

	public abstract void initListeners();

	/**
	 * 启动后台下载进程服务
	 */
	protected void startDownloadService() {
		startService(new Intent(this, DownloadService.class));
	}
}
