package com.bridefen.android.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.storage.FileStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Memory cache of decoded page images (an eighth of the heap, by bitmap size) and the decoders
 * for the four places an image can come from: plain assets, book files read through FileStorage
 * (the "page" variants), and plain files.
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> memoryCache;

	private ImageCache() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (key == null) {
			return null;
		}
		return memoryCache.get(key);
	}

	/** Null keys and bitmaps are not stored. */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * The largest power of two that keeps both sides at least as large as requested: a 2000x1500
	 * image for 500x400 gives 2 (1000x750 is still >= 500x400, 500x375 would not be).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public Bitmap decodeAssetStream(Context context, String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public Bitmap decodeSampledAsset(Context context, String path, int reqWidth, int reqHeight) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getAssets().open(path);
			BitmapFactory.decodeStream(in, null, options);
			close(in);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** An asset of an encrypted book, read through FileStorage. */
	public Bitmap decodePageBitmap(Context context, String path, BitmapFactory.Options options, BookInfo bookInfo) {
		return decodeBytes(read(context, path, bookInfo), options);
	}

	public Bitmap decodeSampledPageBitmap(Context context, String path, int reqWidth, int reqHeight, BookInfo bookInfo) {
		return decodeSampledBytes(read(context, path, bookInfo), reqWidth, reqHeight);
	}

	/** A file of an encrypted book, read through FileStorage. */
	public Bitmap decodePageBytes(Context context, String path, BitmapFactory.Options options, BookInfo bookInfo) {
		return decodeBytes(read(context, path, bookInfo), options);
	}

	public Bitmap decodeSampledPageBytes(Context context, String path, int reqWidth, int reqHeight, BookInfo bookInfo) {
		return decodeSampledBytes(read(context, path, bookInfo), reqWidth, reqHeight);
	}

	public Bitmap decodeFileBitmap(String path, BitmapFactory.Options options) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** null when the file does not exist. */
	public Bitmap decodeSampledFileIfExists(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private byte[] read(Context context, String path, BookInfo bookInfo) {
		return FileStorage.readBytes(context, bookInfo.getType(), bookInfo.getBookId(), path);
	}

	private Bitmap decodeBytes(byte[] data, BitmapFactory.Options options) {
		if (data == null) {
			return null;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
