/*
 * Holds process-wide settings as static fields: the app id, key, channel and version passed in
 * once at startup, a user-agent and device string built from the device, and a logged-in user kept
 * in the "userinfo" preferences. initInstance or initConfig must run before those fields are read,
 * because until then most of them stay null. getUser, saveUser and clearUser share the currentUser
 * cache with those preferences, and clearUser also empties the session fields of NetUtils. The
 * three directory helpers build storage paths on external storage when it is mounted, and under
 * the app's data folder otherwise.
 */
package com.bridefen.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bridefen.android.models.User;
import com.bridefen.android.net.NetUtils;

public class AppConfig {
	private static AppConfig instance = null;
	/**
	 * Set only by saveUser and emptied by clearUser; while it is set, getUser returns it and does
	 * not read the preferences.
	 */
	private static User currentUser = null; 
	public static int timeoutMs = 30000;
	public static String appId = null;
	public static String appKey = null;
	public static String userAgent = null;
	public static String channelId = null;
	public static String deviceInfo = null;
	public static String appVersion = null;
	public static int environment = 1;
	public static String extraHeaders = "";
	public static String referHeader = "x-bridefen-refers";
	
	/**
	 * Guards initConfig so its values are set once per process; nothing in this class sets it back
	 * to false.
	 */
	public static boolean initialized = false;

	private AppConfig() {  }
	
	public static AppConfig getInstance() {
		if(instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}	
	
	/**
	 * Calls initConfig only when it creates the instance, so if getInstance ran first, the
	 * configuration is not set here and must be set with initConfig directly.
	 */
	public static AppConfig initInstance(Context context, String appId, String appKey, String channelId,
									String appVersion, String productName, String productVersion, int environment) {
		if(instance == null) {
			instance = new AppConfig();
			initConfig(context, appId, appKey, channelId, appVersion, productName, productVersion, environment);
		}
		return instance;
	}	
	
	public static void initConfig(Context context, String appId, String appKey, String channelId,
			String appVersion, String productName, String productVersion, int environment) {
		if (!initialized) {
			AppConfig.appId = appId;
			AppConfig.appKey = appKey;
			AppConfig.channelId = channelId;
			AppConfig.appVersion = appVersion;
			// Gives brand/model;android/release;product/version, so a product "reader" at version
			// "2.1" ends the string with ";reader/2.1".
			userAgent = android.os.Build.BRAND + "/" + android.os.Build.MODEL + ";" + "android/"
					+ android.os.Build.VERSION.RELEASE + ";" + productName + "/" + productVersion;
			Log.d("Config", ": " + userAgent);	
			AppConfig.environment = environment;
			
			// The flag is set before deviceInfo is built, so any later call skips the whole block
			// even if building deviceInfo did not finish.
			initialized = true;
			
			deviceInfo = buildDeviceInfo(context);
		}
	}
	
	/**
	 * Builds "IMEI,<id>/MAC,<mac>;<height>*<width>"; a null or empty id or MAC leaves only the
	 * "IMEI," or "MAC," prefix in its place.
	 */
	private static String buildDeviceInfo(Context context) {
	    String imei = "";
	    String mac = "";
	    TelephonyManager tm = (TelephonyManager)context.getSystemService(Activity.TELEPHONY_SERVICE);
	    imei = tm.getDeviceId();
	    if (imei != null && !imei.equals("")) {
	        imei = "IMEI," + imei;
	    } else {
	        imei = "IMEI," + "";
	    }
	    
	    WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    mac = wifi.getConnectionInfo().getMacAddress();
	    
        if (mac != null && !mac.equals("")) {
            mac = "MAC," + mac;
        } else {
            mac = "MAC," + "";
        }
	    
        DisplayMetrics dm = new DisplayMetrics();
        // Only an Activity has a window to measure; for any other context both sizes stay 0, which
        // gives ";0*0".
        if (context instanceof Activity) {
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int h=dm.heightPixels;
        int w=dm.widthPixels;
	    
	    // Height comes before width, so a screen 1920 pixels tall and 1080 wide gives "1920*1080".
	    return imei + "/" + mac + ";" + h + "*" + w;
	}
	
	// Loads the stored user without caching it; only saveUser sets the cached user
	public static User getUser(Context context) {
		User user;
		if (currentUser == null) {
			SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			user = new User();
			
			user.setUid(prefs.getString("userid", null));
			user.setName(prefs.getString("username", null));
			user.setPasswd(prefs.getString("password", null));
			
			user.settId(prefs.getString("tuserid", null));
			user.settName(prefs.getString("tusername", null));
			user.settType(prefs.getString("ttype", null));
			user.setPerUid(prefs.getString("peruid", null));
		} else {
			user = currentUser;
		}
		return user;
	}
	
	/**
	 * Writes every field, and commit writes synchronously before returning; the same object is
	 * then cached, so later changes to it show up through getUser.
	 */
	public static void saveUser(Context context, User user) {
		SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("userid", user.getUid());
		editor.putString("username", user.getName());
		editor.putString("password", user.getPasswd());
		
		editor.putString("tuserid", user.gettId());
		editor.putString("tusername", user.gettName());
		editor.putString("ttype", user.gettType());
		editor.putString("peruid", user.getPerUid());
		
		editor.commit();
		currentUser = user;
	}
	
	/**
	 * Drops the NetUtils session values and the cached user, then removes every key in the
	 * "userinfo" file, not only the user fields.
	 */
	public static void clearUser(Context context) {
	    SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    NetUtils.sessionId = null;
	    NetUtils.sessionToken = null;
	    NetUtils.sessionCookie = null;
	    currentUser = null;
        editor.clear();
        editor.commit();
	}
	
	public static String getTempDir(Context context) {    
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);  
        String pkgname = context.getPackageName();
        // When a dot appears after the first character, only the text after the last dot is kept,
        // so "com.bridefen.news" becomes "news"; the fallback path below still uses the full
        // package name.
        if (pkgname.indexOf(".") > 0) pkgname = pkgname.substring(pkgname.lastIndexOf(".") + 1);
        // For "com.bridefen.news" this is "<external>/bridefen/news/news/temp" when storage is
        // mounted, otherwise "/data/data/com.bridefen.news/news/temp".
        String dir = sdCardExist ? Environment.getExternalStorageDirectory() + "/bridefen/" + pkgname + "/news/temp" : 
								   "/data/data/" + context.getPackageName() + "/news/temp";
        return dir;
	}
	
	public static String getPicDir(Context context) {    
        String pkgname = context.getPackageName();
        if (pkgname.indexOf(".") > 0) pkgname = pkgname.substring(pkgname.lastIndexOf(".") + 1);		
	    boolean sdCardExist = Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED);  
	    // Same rules as getTempDir, with the path ending in "/news/pic".
	    String dir = sdCardExist ? Environment.getExternalStorageDirectory() + "/bridefen/" + pkgname + "/news/pic" :  
	                               "/data/data/" + context.getPackageName() + "/news/pic"; 
	    return dir;
	}	
	public static String getNewsDir(Context context) {    
        String pkgname = context.getPackageName();
        if (pkgname.indexOf(".") > 0) pkgname = pkgname.substring(pkgname.lastIndexOf(".") + 1);		
	    boolean sdCardExist = Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED);  
	    // Same prefix as the temp and pic folders, ending at "/news", so it is their parent.
	    String dir = sdCardExist ? Environment.getExternalStorageDirectory() + "/bridefen/" + pkgname + "/news" :  
	                               "/data/data/" + context.getPackageName() + "/news"; 
	    return dir;
	}
}
