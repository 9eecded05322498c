// Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk.framework.ShareSDK): keeps the
// application context and hands out one local Platform per platform name. No network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context appContext;
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			app = app != null ? app : context;
			// A new application process starts with no platform signed in.
			if (app != appContext) {
				platforms.clear();
			}
			appContext = app;
		}
	}

	/** No network: the timeouts are accepted and have nothing to apply to. */
	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		String pkg = clientPackage(name);
		if (pkg == null) {
			return null;
		}
		Platform p = platforms.get(name);
		// A platform handed out before initSDK had no context; it gets one now.
		if (p == null || (!p.hasContext() && appContext != null)) {
			p = new Platform(appContext, name, pkg);
			platforms.put(name, p);
		}
		return p;
	}

	/** The package of the client app a platform's shares and sign-ins go through. */
	private static String clientPackage(String name) {
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			return "com.tencent.mm";
		} else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
			return "com.tencent.mobileqq";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "com.sina.weibo";
		}
		return null;
	}
}
