/*
 * Decorates each request that BaseExecutor sends with custom headers: a cached agent string, fixed
 * appcode and sp values, the session user ID when one resolves, and the session token.
 */
package com.seltatix.bridefen.news.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.RequestParams;

public class RequestHeaders {

	/**
	 * Built on the first getAgentString call, then reused.
	 */
	public static StringBuffer agentInfo = null;

	public static void addHeaders(RequestParams params) {
		// agent
		params.addHeader("x-bridefen-agent", getAgentString());
		// appcode
		params.addHeader("x-bridefen-appcode", "1");
		// sp
		params.addHeader("x-bridefen-sp", "1");
		// userid
		if (!StringUtils.isBlank(Session.getCurrentUserId())) {
			params.addHeader("x-bridefen-userid",
					Session.getCurrentUserId());
		}

		// token
		addTokenHeader(params, false);
	}

	public static String getAgentString() {

		if (agentInfo != null) {
			return agentInfo.toString();
		}

		// Shape is brand;android/release;v/versionName, so brand X on Android 9 with version 1.2
		// gives X;android/9;v/1.2. The version stays empty if the package lookup fails.
		String version = "";
		PackageManager pm = MyApplication.getInstance().getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(MyApplication
					.getInstance().getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		agentInfo = new StringBuffer();
		agentInfo.append(Build.BRAND + ";").append(
				"android/" + Build.VERSION.RELEASE + ";").append(
				"v/" + version);

		return agentInfo.toString();
	}

	/**
	 * addHeaders passes false; true makes setHeader overwrite an existing token header instead of
	 * adding another.
	 */
	public static void addTokenHeader(RequestParams params, boolean ifReplace) {
		if (ifReplace) {
			params.setHeader("x-bridefen-token", Session.getToken());
		} else {
			params.addHeader("x-bridefen-token", Session.getToken());
		}
	}
}
