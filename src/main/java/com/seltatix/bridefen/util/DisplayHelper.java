/*
 * Reads the screen's size and density once into a cached instance. It also offers static helpers
 * for dp-to-pixel conversion, for hiding or toggling the soft keyboard, and for filtering rapid
 * repeat clicks.
 */
package com.seltatix.bridefen.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Locale;

public class DisplayHelper {
	private static DisplayHelper instance = null;
	private static long lastClickTime;
	private int screenWidth;
	private int screenHeight;
	private double screenInches;
	private float density;
	private int densityDpi;

    public DisplayHelper(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.density=dm.density;
        this.densityDpi=dm.densityDpi;
        
        // The diagonal in inches comes from pixels divided by dots per inch. For example,
        // 1080x1920 at 480 dpi on both axes gives 2.25 and 4, and sqrt(21.0625) = 4.589 is stored
        // as 4.59.
        double x = Math.pow(screenWidth * 1.0 / dm.xdpi, 2);
        double y = Math.pow(screenHeight * 1.0 / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // Locale.US keeps a dot as the decimal mark, so parseDouble accepts the formatted text.
        this.screenInches = Double.parseDouble(String.format(Locale.US, "%.2f", screenInches));
    }

    public static DisplayHelper getInstance(Context context) {
        // The first caller's Context fixes the values; later calls ignore their Context and return
        // the stored values.
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDensity() {
		return density;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px (像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float dpi = context.getResources().getDisplayMetrics().densityDpi;
		// Truncates the result: at 480 dpi the factor is 3.0, so 10.5 dp gives 31.5 and returns
		// 31.
		return (int) (dpValue * (dpi / 160));
	}

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px (像素)，四舍五入
	 */
	public static int dpToPxRounded(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: at density 2.75, 10 dp becomes 27.5 + 0.5
		// and returns 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(EditText editText, Context  context){
		InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 切换键盘显示状态
	 */
	public static void toggleKeyboard(View view,Context context){
		 InputMethodManager imm = (InputMethodManager) context
		              .getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.isActive();
		 System.out.println("检测键盘的显示状态...");
		 imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
	}

    public static boolean isFastDoubleClick() {  
        long time = System.currentTimeMillis();   
        long timed = time - lastClickTime;   
        // A click less than 500 ms after the last accepted click returns true and leaves
        // lastClickTime unchanged, so the gap is always measured from the last accepted click.
        if ( 0 < timed && timed < 500 ) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    } 
}
