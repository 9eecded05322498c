// Stand-in for ShareSDK's PlatformDb: the stored account of one platform (user id, name, icon,
// token, expiry), kept in SharedPreferences when ShareSDK.initSDK gave a context, else in memory.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PlatformDb {

	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_USER_ICON = "userIcon";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_TIME = "expiresTime";

	private final SharedPreferences prefs;
	private final HashMap<String, Object> memory = new HashMap<String, Object>();

	PlatformDb(Context context, String platformName) {
		prefs = context == null ? null
				: context.getSharedPreferences("cn_sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return getString(KEY_USER_ID);
	}

	public String getUserName() {
		return getString(KEY_USER_NAME);
	}

	public String getUserIcon() {
		return getString(KEY_USER_ICON);
	}

	public String getToken() {
		return getString(KEY_TOKEN);
	}

	/** Absolute expiry time of the token in milliseconds, 0 when there is none. */
	public long getExpiresTime() {
		if (prefs != null) {
			return prefs.getLong(KEY_EXPIRES_TIME, 0L);
		}
		Object v = memory.get(KEY_EXPIRES_TIME);
		return v == null ? 0L : (Long) v;
	}

	/** A token that has not expired yet. */
	boolean isValid() {
		String token = getToken();
		return token != null && token.length() > 0 && getExpiresTime() > System.currentTimeMillis();
	}

	void putAccount(String userId, String userName, String userIcon, String token, long expiresTime) {
		if (prefs != null) {
			prefs.edit().putString(KEY_USER_ID, userId).putString(KEY_USER_NAME, userName)
					.putString(KEY_USER_ICON, userIcon).putString(KEY_TOKEN, token)
					.putLong(KEY_EXPIRES_TIME, expiresTime).commit();
		} else {
			memory.put(KEY_USER_ID, userId);
			memory.put(KEY_USER_NAME, userName);
			memory.put(KEY_USER_ICON, userIcon);
			memory.put(KEY_TOKEN, token);
			memory.put(KEY_EXPIRES_TIME, expiresTime);
		}
	}

	void removeAccount() {
		if (prefs != null) {
			prefs.edit().remove(KEY_USER_ID).remove(KEY_USER_NAME).remove(KEY_USER_ICON)
					.remove(KEY_TOKEN).remove(KEY_EXPIRES_TIME).commit();
		} else {
			memory.remove(KEY_USER_ID);
			memory.remove(KEY_USER_NAME);
			memory.remove(KEY_USER_ICON);
			memory.remove(KEY_TOKEN);
			memory.remove(KEY_EXPIRES_TIME);
		}
	}

	/** A value kept apart from the account, which removeAccount leaves in place. */
	String getExtra(String key) {
		return prefs != null ? prefs.getString("extra_" + key, null) : (String) memory.get("extra_" + key);
	}

	void putExtra(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString("extra_" + key, value).commit();
		} else {
			memory.put("extra_" + key, value);
		}
	}

	private String getString(String key) {
		return prefs != null ? prefs.getString(key, null) : (String) memory.get(key);
	}
}
