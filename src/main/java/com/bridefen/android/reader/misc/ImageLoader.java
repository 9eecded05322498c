package com.bridefen.android.reader.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.image.ImageCache;
import com.bridefen.android.reader.image.ImageLoadingListener;
import com.bridefen.android.reader.layout.BookInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads page images into image views off the UI thread. A decoded image is kept in the memory
 * cache under the book, path, option key and target size, so the next page turn finds it at once.
 * The view and the listener are served on the main thread; the listener gets a null bitmap when
 * the image could not be read.
 */
@SuppressWarnings("deprecation")
public class ImageLoader {

	private static ImageLoader instance;
	/** Shut down by the Reader when it closes; getInstance then starts a new one. */
	public ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		executor = Executors.newFixedThreadPool(3);
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		} else if (instance.executor.isShutdown()) {
			instance.executor = Executors.newFixedThreadPool(3);
		}
		return instance;
	}

	public static ImageCache getImageCache(Context context) {
		return ImageCache.getInstance();
	}

	/** A pool of its own for each caller, so closing the reader does not stop it. */
	public static ExecutorService getExecutor(Context context) {
		return Executors.newFixedThreadPool(3);
	}

	public void load(ImageView imageView, Context context, BookInfo bookInfo, String path,
			DisplayOptions options, AbsoluteLayout.LayoutParams params, ImageLoadingListener listener) {
		loadImage(imageView, context, bookInfo, path, options, params, listener);
	}

	public void loadImage(final ImageView imageView, final Context context, final BookInfo bookInfo,
			final String path, final DisplayOptions options, final AbsoluteLayout.LayoutParams params,
			final ImageLoadingListener listener) {
		if (listener != null) {
			listener.onLoadingStarted(path, imageView);
		}
		if (path == null || path.length() == 0 || bookInfo == null) {
			if (listener != null) {
				listener.onLoadingComplete(path, imageView, null);
			}
			return;
		}
		final String key = bookInfo.getBasePath() + "|" + path + "|"
				+ (options == null ? "" : options.getKey()) + "|"
				+ (params == null ? "" : params.width + "x" + params.height);
		final ImageCache cache = ImageCache.getInstance();
		Bitmap cached = cache.getBitmapFromMemCache(key);
		if (cached != null && !cached.isRecycled()) {
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.onLoadingComplete(path, imageView, cached);
			}
			return;
		}
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = new ImageLoader2().loadBitmap(bookInfo, context, path, options, params);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				cache.addBitmapToCache(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							imageView.setImageBitmap(result);
						}
						if (listener != null) {
							listener.onLoadingComplete(path, imageView, result);
						}
					}
				});
			}
		};
		executor.submit(task);
	}
}
