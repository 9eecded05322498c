/*
 * Process-wide singleton that keeps decoded bitmaps in an LruCache measured in bytes. It hands
 * files that are missing or empty to FileLoader, and decodes sampled bitmaps on a three-thread
 * pool, passing each result back through a Handler. Custom loads are cached under the path itself
 * and other loads under the path plus "nav", so one file can hold two entries of different sizes.
 * clearCache drops the cache and the instance so the next getInstance builds a fresh one;
 * shutdownExecutor stops the pool and lets getExecutor start a new one.
 */
package com.seltatix.bridefen.reader.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.seltatix.bridefen.reader.loader.BitmapUtils;
import com.seltatix.bridefen.reader.loader.FileLoadCallback;
import com.seltatix.bridefen.reader.loader.FileLoader;
import com.seltatix.bridefen.reader.util.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ImageLoader {
	private static String TAG = "ImageLoader";
	
	private static final Object LOCK = new Object();
	public static ImageLoader instance;
	private LruCache<String, Bitmap> memoryCache;
	private FileUtils fileUtils;
	private ExecutorService executor = null;
	

	private ImageLoader(Context context) {
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		LogUtils.logInfo(TAG, "Max Memory: " + maxMemory + " Total/Free Memory: "
				+ totalMemory + "/" + freeMemory);

		// The cast applies to the difference before dividing: with max 256 MB and total 64 MB, the
		// cache holds 192 / 8 = 24 MB, counted in bytes to match sizeOf.
		int cacheSize = (int) (maxMemory - totalMemory) / 8;
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}

			protected int sizeOfBitmap(String key, Bitmap value) {
				// Bytes held by the pixels: bytes per row times the number of rows.
				return value.getRowBytes() * value.getHeight();
			}
		};
		this.fileUtils = new FileUtils(context);
	}

	/**
	 * Only the first call's context is used, to build FileUtils; contexts passed later are
	 * ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new ImageLoader(context);
				}
			}
		}
		return instance;

	}
	
	public synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
		return executor;
	}

	public void cacheBitmap(String url, Bitmap bitmap) {
		LruCache<String, Bitmap> cache = memoryCache;
		// The first bitmap stored under a key is kept, and null bitmaps are never stored.
		if (cache != null && cache.get(url) == null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	public Bitmap getBitmapFromMemory(String url) {
		LruCache<String, Bitmap> cache = memoryCache;
		return cache == null ? null : cache.get(url);
	}
	
	public void loadBitmap(String url,String localPath, FileLoadCallback callback) {
		LogUtils.logDebug(TAG, "getBitmapOfUrl: " + localPath);
		// The local file is used only if it exists, is non-empty and a callback is given;
		// otherwise FileLoader handles the request.
		if (fileUtils.fileExists(localPath) && fileUtils.getFileLength(localPath) != 0L && callback != null ) {
			callback.onSuccess(url, localPath);
		}
		else {
			FileLoader.getInstance().loadFile(url,localPath, callback);
		}
	}
	
	public void loadBitmapAsync(final String url,final int width,final int height,final boolean custom,final ImageCallback callback) {
		if ( (url == null) || "".equals(url) ) return;
			// The no-argument Handler binds to the calling thread's Looper, so callbacks run on
			// the calling thread, and that thread must have a Looper.
			final Handler handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			super.handleMessage(msg);
	    			if ( callback != null ) {
	    				callback.onBitmapLoaded((Bitmap) msg.obj,url);
	    			}
	    		}
	    	};
			getExecutor().execute(new Runnable() {
	    		
				@Override
				public void run() {
	    			Bitmap bitmap = getBitmapFromMemory(url);
	    			// Non-custom loads look under the plain path first, then under the "nav" key.
	    			if ( bitmap == null && !custom) {
	    				bitmap = getBitmapFromMemory( buildNavCacheKey( url ) );
	    			}
	    			if ( bitmap == null ) {
	    				// If the file is missing, bitmap stays null and the callback receives
	    				// null.
	    				if ( new File(url).exists() ) {
	    					bitmap = BitmapUtils.decodeSampledBitmap(url, width, height);
	    				}
	    			}
	    			// A bitmap found in memory is passed in here too; cacheBitmap skips keys that
	    			// are already present.
	    			if ( custom ) {
	    				cacheBitmap(url, bitmap);
	    			}else {
	    				cacheBitmap( buildNavCacheKey( url ), bitmap);
	    			}
	    			Message msg = handler.obtainMessage();
	    			msg.obj = bitmap;
	    			handler.sendMessage(msg);
	    		}
	    	});
		}
	
	// memory cache key used for non-custom loads
	private String buildNavCacheKey(String url) {
		return url + "nav";
	}
	
	public synchronized void shutdownExecutor() {
		if ( executor != null ) {
			// shutdownNow interrupts running tasks and drops queued ones, whose callbacks then
			// never fire.
			executor.shutdownNow(); 
			executor = null;
		}
	}
	
	public void clearCache() {
		if ( memoryCache != null ) {
			memoryCache.evictAll();
		}
		memoryCache = null;
		fileUtils = null;
		instance = null;
	}
	
	public interface ImageCallback {
		public void onBitmapLoaded(Bitmap bitmap, String url);
	}
}
