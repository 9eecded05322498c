// Stand-in for ShareSDK's Platform: one sign-in/share platform (Wechat, QQ, Weibo...). There is no
// network and no OAuth: authorising signs the device's local account of that platform in, and the
// result reaches the PlatformActionListener asynchronously on the main looper, as with the SDK.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class Platform {

	/** Action code reported with the result of showUser. */
	private static final int ACTION_USER_INFOR = 8;
	/** Lifetime of a local authorisation: 30 days. */
	private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;

	private final Context context;
	private final String name;
	private final String clientPackage;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name, String clientPackage) {
		this.context = context;
		this.name = name;
		this.clientPackage = clientPackage;
		this.db = new PlatformDb(context, name);
	}

	boolean hasContext() {
		return context != null;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	/** Whether the platform's client app is installed. */
	public boolean isClientValid() {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void removeAccount() {
		db.removeAccount();
	}

	/** Signing in never goes through a client app here, so the setting changes nothing. */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads a user's profile; null means the signed-in user, whose account is authorised first when
	 * it is not. Ends in exactly one onComplete, with the profile, on the main looper.
	 */
	public void showUser(final String account) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isAuthValid()) {
					authorize();
				}
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", account != null ? account : db.getUserId());
				res.put("nickname", account != null ? account : db.getUserName());
				res.put("icon", account != null ? "" : db.getUserIcon());
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/** Signs the device's local account of this platform in with a fresh token. */
	private void authorize() {
		String uid = db.getExtra("localUserId");
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			db.putExtra("localUserId", uid);
		}
		String userName = label() + "用户" + uid.substring(0, 6);
		String token = UUID.randomUUID().toString().replace("-", "");
		db.putAccount(uid, userName, "", token, System.currentTimeMillis() + TOKEN_LIFETIME);
	}

	private String label() {
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			return "微信";
		} else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
			return "QQ";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "微博";
		}
		return name;
	}
}
