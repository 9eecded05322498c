/*
 * Stores the night mode location as an int in its own private preferences file. Also returns menu
 * and back icon resources that match the night mode setting read from SettingPrefs.
 */
package com.seltatix.bridefen.news.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.SettingPrefs;

public class ThemeSettings {
    /**
     * No method here reads this field; the icon getters use SettingPrefs.isNightMode instead.
     */
    public static boolean nightMode = false;
    
    public static void saveNightModeLocation(int location) {
        SharedPreferences preferences = MyApplication.getInstance().appContext.getSharedPreferences("night_mode_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("night_mode_location", location);
        // commit writes synchronously before it returns.
        editor.commit();
    }

    public static int getNightModeLocation() {
        SharedPreferences preferences = MyApplication.getInstance().appContext.getSharedPreferences("night_mode_location", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        return preferences.getInt("night_mode_location", 0);
    }

    public static int getMenuIcon() {
        return SettingPrefs.isNightMode() ? R.drawable.more_night : R.drawable.bar_menu;
    }
    
    public static int getBackIcon() {
        return SettingPrefs.isNightMode() ? R.drawable.back_night : R.drawable.bar_back;
    }
    
}
