/*
 * Holds process-wide static screen metrics and a one-time image scale that the display classes
 * read. Both initialisers act only while their values are still zero, so the first call wins.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.util.DisplayMetrics;

import com.seltatix.bridefen.reader.util.LogUtils;

public class ScreenInfo {
	public static void initScreenSize(Context context){
		// Display metrics are read only while a dimension is still 0. usableWidth and usableHeight
		// are not set here.
		if(screenWidth == 0 || screenHeight==0){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}
	
	/*** 屏幕尺寸 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public static int usableWidth;
	public static int usableHeight;
	
	/** 显示缩放比例，初始化之后 图片的比例不变 */
	private static String TAG = "InitDisplay";
	public static float initScale = 0;
	public static boolean isScaleWidth = false;
	public static void calculateScale(int picW, int picH, int pageW, int pageH){
		if(initScale == 0){
			float wscale = pageW/(picW*1.0f);
			float hscale = pageH/(picH*1.0f);
			// Takes the smaller ratio so the picture fits the page. For example, picture 1000x2000
			// on page 1080x1920 gives 1.08 and 0.96, so initScale is 0.96 and isScaleWidth is
			// false.
			ScreenInfo.initScale = (wscale > hscale) ? hscale:wscale;
			isScaleWidth = (wscale > hscale) ? false:true;
			LogUtils.logDebug(TAG, "init scale: " + initScale+"  isScaleW: "+isScaleWidth);
		}
	}
}
