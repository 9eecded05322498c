/*
 * Reads image dimensions and decodes a downsampled bitmap from a file path. decodeSampledBitmap
 * reads the file twice: first for its bounds, to choose a sample size through computeInSampleSize,
 * then for the pixels.
 */
package com.seltatix.bridefen.reader.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	
	public static int[] getImageSize(String picFullPath) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Only the header is read and no pixels are allocated. If decoding fails, outWidth and
	    // outHeight are -1.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(picFullPath, options);
	    return new int[]{
	                options.outWidth,
	                options.outHeight
	    };
	}
	
	public static int calculateSampleSize(String picFullPath, int reqWidth,int reqHeight) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(picFullPath, options);
	    return computeInSampleSize(options.outWidth, options.outHeight, reqWidth,reqHeight);
	}
	
	public static int computeInSampleSize(int width, int height, int reqWidth,int reqHeight) {
	    int inSampleSize = 1;
	    // Only the longer side is compared with its limit, using integer division. For example,
	    // 4000x3000 with reqWidth 1000 gives 4, and 1500 wide gives 1. A square image keeps 1.
	    if (width > height && width > reqWidth) {
	            inSampleSize = width / reqWidth;
	    } else if (height > width && height > reqHeight) {
	            inSampleSize = height / reqHeight;
	    }
	    // Clamps to 1 when a negative requested size gives a negative quotient.
	    return inSampleSize > 0 ? inSampleSize : 1;
	}
	
	/**
	 * 功能描述：压缩图片到指定尺寸大小。
	 * 
	 * @param picFullPath
	 * @param reqWidth
	 * @param reqHeight
	 * @return Bitmap 生成bitmap.
	 */
	public static Bitmap decodeSampledBitmap(String picFullPath, int reqWidth, int reqHeight) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    // 计算inSampleSize值
	    options.inSampleSize = calculateSampleSize(picFullPath, reqWidth,reqHeight);
	    return BitmapFactory.decodeFile(picFullPath, options);
	}
}
