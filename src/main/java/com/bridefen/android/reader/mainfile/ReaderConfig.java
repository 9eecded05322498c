/*
 * Holds the reader's startup settings as static fields that every screen reads directly.
 * loadFromResources fills them once from string resources. loadFromJson can later overwrite the
 * keyed subset from a JSON string, looking each key up in configKeys by position. The returned
 * ReaderConfig carries no state of its own, so callers call loadFromResources at the top of
 * onCreate before reading any field.
 */
package com.bridefen.android.reader.mainfile;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bridefen.android.pad.test.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderConfig {
	/**
	 * 从sdcard读取书籍的模式，1为sdcard模式，0为非sdcard模式
	 */
	public static int sdcardMode;
	/**
	 * Neither loader assigns pageSize or orientation, so they keep these initial values unless
	 * other code sets them.
	 */
	public static int pageSize = 16;
	// 页面内容全屏拉伸的方式
	public static boolean pageZoomIn = false;

	// 是否显示版权页
	public static boolean copyrightPage = false;
	// 图片是否自动缩小
	public static boolean imageZoomOut;
	public static int orientation;
	/** 广告开关 */
	public static boolean adEnabled;
	/** 初始化时，先加载菜单 */
	public static boolean firstAppearMenu;
	/** 菜单可见 */
	public static boolean menuVisible;
	/** 底部菜单 */
	public static boolean bottomMenu;

	/** true为手机布局 */
	public static boolean isPhoneLayout;
	/** html文件的mime类型 */
	public static String htmlMimeType;
	/** html的编码方式 */
	public static String htmlEncoding;
	/** 是否显示log，true为显示log信息 */
	public static boolean logEnabled;
	public static boolean autoHideMenu;

	/**
	 * Log文件保存的路径
	 */
	public static String logPath;
	/**
	 * 书籍文件的路径
	 */
	public static String bookPath;
	/**
	 * 书籍的key
	 */
	public static String bookKey;

	/**
	 * Makes loadFromResources parse resources only on its first call, so later calls never undo
	 * values written by loadFromJson.
	 */
	private static boolean loaded = false;
	private static ReaderConfig instance;

	public static boolean startOnFirstPage ;
	public static boolean partFlip;
	public static boolean fillWithPic;
	public static String displayMode;
	public static boolean shareFunction;

	/** 从字符串资源加载启动配置，只加载一次 */
	@SuppressLint("UseValueOf")
	public static ReaderConfig loadFromResources(Context context) {
		if (!loaded) {
			// The resource must hold integer text, or the Integer constructor throws
			// NumberFormatException; loadFromJson instead maps a boolean to 1 or 0.
			sdcardMode = new Integer(context.getString(R.string.readFromSdcard));
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
			// empty included, gives false.
			adEnabled = Boolean.parseBoolean(context.getString(R.string.ADContorl));
			
			htmlMimeType = context.getString(R.string.HTML_PAGE_MIME_TYEP);
			htmlEncoding = context.getString(R.string.HTML_PAGE_ENCODING);
			imageZoomOut = Boolean.parseBoolean(context.getString(R.string.Image_Zoom_Out));
			isPhoneLayout = Boolean.parseBoolean(context.getString(R.string.phone_or_pad));
			loaded = true ;
			logEnabled = Boolean.parseBoolean(context.getString(R.string.MyLogContorl));
			pageZoomIn = Boolean.parseBoolean(context.getString(R.string.page_zoom_in));
			copyrightPage = Boolean.parseBoolean(context.getString(R.string.CopyRight_Page));
			firstAppearMenu = Boolean.parseBoolean(context.getString(R.string.first_appear_menu));
			menuVisible = Boolean.parseBoolean(context.getString(R.string.menu_visible));
			bottomMenu = Boolean.parseBoolean(context.getString(R.string.bottom_menu));
			startOnFirstPage = Boolean.parseBoolean(context.getString(R.string.firstPage));
			autoHideMenu = Boolean.parseBoolean(context.getString(R.string.disappear));
			bookKey = context.getString(R.string.book_key);
			bookPath = context.getString(R.string.book_path);
			logPath = context.getString(R.string.log_path);
			partFlip = Boolean.parseBoolean(context.getString(R.string.part_flip));
			fillWithPic = Boolean.parseBoolean(context.getString(R.string.fill_with_pic));
			shareFunction = Boolean.parseBoolean(context.getString(R.string.share_function));
			displayMode = context.getString(R.string.display_mode);
		}
		// Created lazily; having no instance fields, it only serves as a handle for the caller.
		if (instance == null) {
			instance = new ReaderConfig();
		}
		return instance;
	}

	// JSON配置中的键名
	public final static String[] configKeys = new String[] {
		"phone_or_pad", // isPhoneLayout
		"readFromSdcard", // sdcardMode
		"MyLogContorl", // logEnabled
		"ADContorl",// adEnabled
		"Image_Zoom_Out", // imageZoomOut
		"page_zoom_in", // 初始化状态时，页面内容的填充处理方式
		"CopyRight_Page", // 初始化状态时是否显示版权页
		"first_appear_menu",// 初始化状态菜单是否存在
		"menu_visible", // 菜单是否显示
		"bottom_menu", // 底部菜单
		"book_key", //书籍的key
		"book_path", //书籍的路径
		"log_path", //log文件存放的路径
		"display_mode"  //显示模式
	};
	
	/** 从JSON字符串加载配置 */
	public static void loadFromJson(String jsonStr) {
		// The opt getters never throw: a missing boolean reads as false and a missing string as
		// "". Only the JSONObject constructor can throw, so malformed input changes no field. For
		// example {"readFromSdcard":true} sets sdcardMode to 1, clears every other keyed boolean
		// to false and bookKey, bookPath and logPath to empty, and keeps displayMode. partFlip,
		// fillWithPic, shareFunction, startOnFirstPage and autoHideMenu have no key and keep their
		// resource values.
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Each index must match the order in configKeys; reordering that array moves values
			// into the wrong fields.
			isPhoneLayout = obj.optBoolean(configKeys[0]);
			boolean tmpBool = obj.optBoolean(configKeys[1]);
			if(tmpBool) {
				sdcardMode = 1;
			} else {
				sdcardMode = 0;
			}

			logEnabled = obj.optBoolean(configKeys[2]);
			adEnabled = obj.optBoolean(configKeys[3]);
			imageZoomOut = obj.optBoolean(configKeys[4]);
			pageZoomIn = obj.optBoolean(configKeys[5]);
			copyrightPage = obj.optBoolean(configKeys[6]);
			firstAppearMenu = obj.optBoolean(configKeys[7]);
			menuVisible = obj.optBoolean(configKeys[8]);
			bottomMenu = obj.optBoolean(configKeys[9]);
			bookKey = obj.optString(configKeys[10]);
			bookPath = obj.optString(configKeys[11]);
			logPath = obj.optString(configKeys[12]);
			String tmp = obj.optString(configKeys[13]);
			// An absent or empty display_mode keeps the previous mode, unlike the other string
			// fields, which are cleared to empty.
			if(tmp != null && !"".equals(tmp))
				displayMode = tmp;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
