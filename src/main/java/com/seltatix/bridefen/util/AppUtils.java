/*
 * Reads package data from the PackageManager: one method lists installed apps that lack the system
 * flag as AppInfo entries, and the other returns this app's own version code.
 */
package com.seltatix.bridefen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seltatix.bridefen.news.model.AppInfo;
import com.seltatix.bridefen.news.model.AppInfoList;

import java.util.List;

/**
 * 应用程序工具类
 */
public class AppUtils {
    /** 获取已安装的非系统应用 */
	public static AppInfoList getInstalledApps(Context context) { 
		AppInfoList applist = new AppInfoList(); 
		PackageManager pManager = context.getPackageManager();  
		// 获取手机内所有应用 
		List<PackageInfo> paklist = pManager.getInstalledPackages(0); 
		for (int i = 0; i < paklist.size(); i++) {  
			PackageInfo pak = paklist.get(i);  
			// 判断是否为非系统预装的应用
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {  
				AppInfo app = new AppInfo(); 
				app.setName(pak.applicationInfo.loadLabel(pManager).toString());  
				app.setPackagename(pak.packageName);  
				app.setVersion(pak.versionName);  
				applist.getPackagelist().add(app); 
			}  
		} 
		return applist; 
	} 
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
	    int versionCode = 0;
	    PackageManager packageManager = context.getPackageManager();
	    PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionCode = packInfo.versionCode;
			Logger.logDebug("AppUtils", versionCode+"");

		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Stays 0 when the package lookup throws, so a caller can't tell a failure from a real
	    // version code of 0.
	    return versionCode;
	}

}
