/*
 * Downsamples a picture so its longer side is roughly 1024, then re-encodes it as JPEG until it is
 * at most 500 KB. The result is saved under targetPath with the source file's name minus its
 * extension. Returns the saved path, or null if writing fails.
 */
package com.seltatix.bridefen.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

	public static String compressImage(String picPath, String targetPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(picPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1024f;// 这里设置高度为1024f
		float ww = 1024f;// 这里设置宽度为1024f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// For example, 3000x2000 gives be = (int)(3000/1024) = 2, about 1500x1000 after decoding.
		// Square images match neither branch and stay unscaled.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(picPath, newOpts);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		// Size is measured in whole KB by integer division. Quality is reduced only after each
		// compress, so the tries run 100, 100, 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次减少10%
		}
		
		// The name has no extension, because getFileNameFromUrl cuts at the first dot.
		String fileName = StringUtils.getFileNameFromUrl(picPath);
		if (!FileUtils.saveBytes(baos.toByteArray(), targetPath, fileName)) {
			return null;
		}
		
		return targetPath + fileName;
	}

}
