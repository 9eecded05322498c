// Stand-in for Umeng analytics' MobclickAgent (obfuscated build): the app's init and page
// calls are accepted and nothing is recorded or sent.
//   a(boolean) / b(boolean): init switches (obfuscated names: the calls do not show which).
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

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
