package com.bridefen.android.reader.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the picture to share to shotsDir/shots.jpg, where the share screens read it.
 */
public class ShareUtil {

	/** Saves the bitmap as JPEG; false when there is none or it cannot be written. */
	public static boolean saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(StoragePaths.shotsDir + "shots.jpg");
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** A screenshot of the page. */
	public static boolean saveShot(Bitmap bitmap) {
		return saveBitmap(bitmap);
	}

	/** A picture of an encrypted book, read through FileStorage. */
	public static boolean saveShot(String imagePath, Context context, BookInfo bookInfo) {
		byte[] data = FileStorage.readBytes(context, bookInfo.getType(), bookInfo.getBookId(),
				bookInfo.getBasePath() + imagePath);
		if (data == null) {
			return false;
		}
		return saveBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
	}
}
