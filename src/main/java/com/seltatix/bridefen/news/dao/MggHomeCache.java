/*
 * Caches the home page response as one JSON string under a single key in the MggHomeDate
 * preferences file, and rebuilds it with Gson on read. Clearing wipes that whole file.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.model.response.MggHomePageResponse;

/**
 * 首页json缓存到SharedPreferences
 */
public class MggHomeCache {
	// 保存MggHomePageResponse
	public static void saveHomePageJson(String json) {
		SharedPreferences homePageShare = MyApplication.getInstance().appContext2.getSharedPreferences("MggHomeDate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = homePageShare.edit();
		editor.putString("MggHomePageResponse", json);
		// commit writes synchronously, so a read right after this call sees the new JSON.
		editor.commit();
	}

	// 获取MggHomePageResponse
	public static MggHomePageResponse getHomePageResponse() {
		SharedPreferences homePageShare = MyApplication.getInstance().appContext2.getSharedPreferences("MggHomeDate", Context.MODE_PRIVATE);
		String json = homePageShare.getString("MggHomePageResponse", null);
		MggHomePageResponse response = null;
		// 存在json
		if (json != null) {
			// Parse failures from Gson are not caught here and reach the caller.
			response = new Gson().fromJson(json, MggHomePageResponse.class);
		}
		return response;
	}

	// 清空缓存
	public static void clearHomePage() {
		SharedPreferences homePageShare = MyApplication.getInstance().appContext2.getSharedPreferences("MggHomeDate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = homePageShare.edit();
		// clear drops every key in this file, not only the response key.
		editor.clear();
		editor.commit();
	}
}
