package com.seltatix.bridefen.reader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取View的当前画面
 */
public class ViewCapture {

	/**
	 * Draws the view at its current size into a new bitmap. Returns null while the view has no
	 * size yet.
	 */
	public static Bitmap capture(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
