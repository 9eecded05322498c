/*
 * Saves bitmaps as JPEG at quality 100 into a "yunpin" folder and reports whether a file exists
 * and how long it is. externalDir is read once when the class loads. cacheDir is static but is
 * filled by the constructor, so the most recently built instance's context decides it.
 * getYunpinDir uses cacheDir only when external storage is not mounted.
 */
package com.seltatix.bridefen.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	private static String TAG = "FileUtils";
	private static String externalDir;
	private static String cacheDir;

	static {
		externalDir = Environment.getExternalStorageDirectory().getPath();
		cacheDir = null;
	}

	public FileUtils(Context context) {
		cacheDir = context.getCacheDir().getPath();
	}

	/**
	 * When external storage is mounted, the external directory is used; otherwise the app cache
	 * directory.
	 */
	public String getYunpinDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return externalDir + "/yunpin";
		else {
			return cacheDir + "/yunpin";
		}
	}

	public void saveBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap != null) {
			String savePath = this.getYunpinDir();
			
			File file = new File(savePath);
			if (!file.exists()) {
				// mkdir creates only the last folder, so its parent must already exist.
				file.mkdir();
			}
			
			String filePath = savePath + File.separator + fileName;
			File imageFile = new File(filePath);
			// If the file already exists, createNewFile leaves it, and the stream below overwrites
			// its contents.
			imageFile.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fileOutputStream.close();
			}
		}
	}

	public boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	public long getFileLength(String fileName) {
		File file = new File(fileName);
		// A missing file reports length 0, which ImageLoader.loadBitmap treats the same as an
		// absent file.
		return file.length();
	}

}
