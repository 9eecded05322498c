// Stand-in for Umeng analytics' MobclickAgent (obfuscated build): the app's init and page
// calls are accepted and nothing is recorded or sent.
//   a(boolean) / b(boolean): init switches; b(Context) / a(Context): onResume / onPause.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void a(boolean enable) {
	}

	public static void b(boolean enable) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context) {
	}
}
