/*
 * Application entry point that, on creation, publishes itself as a static singleton and prepares
 * the BrideFenDigest folders on external storage. It then hands the root and product paths to the
 * reader module's own StoragePaths and starts ShareSDK, the crash handler, xUtils and Umeng, in
 * that order. Other code reaches the shared object and its public fields through getInstance.
 */
package com.seltatix.bridefen.jiuyunping;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.seltatix.bridefen.news.theme.CrashHandler;
import com.seltatix.bridefen.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.bridefen.android.online.service.OnlineService;
import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.File;

import org.xutils.x;

public class MyApplication extends CommonApplication {

	public static MyApplication instance;
	
	public Context appContext2;

	public OnlineService onlineService;

	/**
	 * Returns null until onCreate has assigned instance, so code running before that, including
	 * anything invoked from super.onCreate, gets no object.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logWarn("MyApplication", "MyApplication onCreate...");
		instance = this;
		appContext2 = getBaseContext();
		// The folders exist on disk before initReaderPaths publishes their paths.
		createStorageDirs();
		initReaderPaths();
		initShareSDK();
		initNewsModule();
		initXUtils();
		initUmeng();
	}

	private void initUmeng() {
		MobclickAgent.a(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.b(false);
	}

	private void createStorageDirs() {
		// Each folder is created only if absent. mkdirs also creates missing parents, so the first
		// call brings the BrideFenDigest root into being.
		File imageFolder = new File(StoragePaths.getImageCachePath());
		if (!imageFolder.exists()) {
			imageFolder.mkdirs();
		}
		File logFolder = new File(StoragePaths.getLogPath());
		if (!logFolder.exists()) {
			logFolder.mkdirs();
		}
		File productFolder = new File(StoragePaths.getProductPath());
		if (!productFolder.exists()) {
			productFolder.mkdirs();
		}
	}

	private void initReaderPaths() {
		com.bridefen.android.reader.storage.StoragePaths.rootDir = StoragePaths
				.getRootPath();
		com.bridefen.android.reader.storage.StoragePaths.productDir = StoragePaths
				.getProductPath();
	}

	private void initNewsModule() {
		CrashHandler.getInstance().init(this.getApplicationContext());
	}

	/**
	 * ShareSDK 添加过超时时间设定，单位毫秒
	 * 
	 */
	private void initShareSDK() {
		ShareSDK.initSDK(this);
		// 20000 is 20 seconds, used for connecting and reading alike.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
	}

	/**
	 * 初始化 XUtils
	 * 
	 */
	private void initXUtils() {
		// Must run before any x.image() call; the adapters bind their images through it.
		x.Ext.init(this);
		x.Ext.setDebug(false);
	}

}
