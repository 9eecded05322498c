package com.bridefen.android.vcpaper;

import android.app.Activity;

/**
 * 新闻报纸应用界面的基类
 */
public class CommonActivity extends Activity {
}
