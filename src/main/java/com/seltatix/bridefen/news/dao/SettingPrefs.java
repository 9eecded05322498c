/*
 * Keeps three display settings in the setting_config preferences file: night mode, no-picture mode
 * and font size. Each setter commits synchronously, and each getter supplies its own default when
 * the key is missing.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.popup.PopupSetting.FondSize;

public class SettingPrefs {
	// 设置夜间模式
	public static void setNightMode(boolean isNight) {
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingShare.edit();
		editor.putBoolean("model_night", isNight);
		editor.commit();
	}

	// 是否夜间模式
	public static boolean isNightMode() {
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return settingShare.getBoolean("model_night", false);
	}

	// 设置无图模式
	public static void setNoPicture(boolean isNoPicture) {
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingShare.edit();
		editor.putBoolean("not_picture", isNoPicture);
		editor.commit();
	}

	// 是否无图模式
	public static boolean isNoPicture() {
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		// Unlike night mode, this defaults to true when never set.
		return settingShare.getBoolean("not_picture", true);
	}

	// 设置字体大小
	public static void setFontSize(FondSize fontSize) {
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingShare.edit();
		// Font size is stored as an int: SMALL is 1, MIDDLE 2 and BIG 3, and any other constant is
		// stored as 2. A null argument throws NullPointerException at the switch.
		switch (fontSize) {
		case SMALL:
			editor.putInt("font_size", 1);
			break;
		case MIDDLE:
			editor.putInt("font_size", 2);
			break;
		case BIG:
			editor.putInt("font_size", 3);
			break;
		default:
			editor.putInt("font_size", 2);
			break;
		}
		editor.commit();
	}

	// 获取字体大小
	public static FondSize getFontSize() {
		FondSize fondSize = null;
		SharedPreferences settingShare = MyApplication.getInstance().appContext2.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
		// A missing key reads as 2. Any stored value outside 1 to 3, such as 0 or 4, also maps to
		// MIDDLE, so this never returns null.
		int f = settingShare.getInt("font_size", 2);
		switch (f) {
		case 1:
			fondSize = FondSize.SMALL;
			break;
		case 2:
			fondSize = FondSize.MIDDLE;
			break;
		case 3:
			fondSize = FondSize.BIG;
			break;
		default:
			fondSize = FondSize.MIDDLE;
			break;
		}
		return fondSize;
	}
}
