/*
 * Loads bitmaps into ImageView widgets, choosing a source from the BookInfo passed in. It checks
 * the memory cache first. On a miss, assets are decoded on the calling thread, while file and
 * network images go to an ImageTask run on a shared executor. Each task is attached to its view
 * through a LoaderDrawable, so a finished task can tell whether the view has moved on. Finished
 * bitmaps are cached and then shown through a Handler message.
 */
package com.bridefen.android.reader.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bridefen.android.net.NetEngine;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.misc.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class ImageManager {

    /**
     * Fallback listener used when load receives a null callback, so the later callback calls need
     * no null check.
     */
    private final ImageLoadingListener defaultCallback = new ImageLoadingAdapter();
    /**
     * Created lazily by getInstance; the Context given on that first call is kept for every later
     * caller.
     */
    private static ImageManager instance = null;
    private Context context;
    private ImageCache cache;
    private Bitmap defaultBitmap;
    private boolean useTransition = true;
    /**
     * Static, so every ImageManager shares one executor, fetched only by the first instance that
     * finds it unset.
     */
    private static ExecutorService decodeExecutor;
	private NetEngine netClient;
    
    public ImageManager(Context context) {
        this(context, null);
    }

    /**
     * The cache comes from ImageLoader for this context; the executor is taken only if no earlier
     * instance set it.
     */
    public ImageManager(Context context, Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
        this.context = context;
        cache = ImageLoader.getImageCache(context);
        if (decodeExecutor == null){
            decodeExecutor = ImageLoader.getExecutor(context);
        }
    }

    public static ImageManager getInstance(Context context){
    	if(instance == null){
    		instance = new ImageManager(context);
    	}
    	return instance;
    }
    
    /**
     * Decodes the resource only when no default bitmap exists yet, so a bitmap given to the
     * constructor or an earlier call is kept.
     */
    public void loadDefaultBitmap(int resId) {
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * Passes a null loading bitmap and null options; the nine-argument overload then falls back to
     * defaultBitmap, and zero sizes mean no sampling request.
     */
    public void load(String checksum, String path, ImageView imageView, BookInfo pageLayout, ImageLoadingListener callback) {
        load(checksum, path, imageView, null, null, pageLayout, callback);
    }

    public void load(String checksum, String path, ImageView imageView, Bitmap loadingBitmap, int reqWidth, int reqHeight, BookInfo pageLayout, ImageLoadingListener callback) {
        load(checksum, path, imageView, loadingBitmap, null, reqWidth, reqHeight, pageLayout, callback);
    }

    public void load(String checksum, String path, ImageView imageView, Bitmap loadingBitmap, BitmapFactory.Options opts, BookInfo pageLayout, ImageLoadingListener callback) {
        load(checksum, path, imageView, loadingBitmap, opts, 0, 0, pageLayout, callback);
    }

    /**
     * Null loadingBitmap and callback are replaced by the defaults first. onLoadingStarted fires
     * before the cache lookup. A cache hit is shown at once and completes the callback. On a miss,
     * pathTypeOf picks the route: Assert and AssertDecrytion decode here on the caller's thread,
     * and the other three hand off to an ImageTask. onLoadingComplete fires here only when a
     * bitmap was obtained.
     */
    public void load(String checksum, String path, ImageView imageView, Bitmap loadingBitmap, BitmapFactory.Options opts, int reqWidth, int reqHeight, BookInfo pageLayout, ImageLoadingListener callback) {
        if (loadingBitmap == null){
            loadingBitmap = defaultBitmap;
        }

        if (callback == null) {
            callback = defaultCallback;
        }

        Bitmap value = null;
        callback.onLoadingStarted(path, imageView);
        // A null cache is treated as a miss.
        if (cache != null) value = cache.getBitmapFromMemCache(checksum);

        PathType type = pathTypeOf(pageLayout);
        if (value != null) {
            imageView.setImageBitmap(value);
            callback.onLoadingComplete(path, imageView, value);
        } else {
            switch(type) {
                case Assert: {
                    value = decodeBitmap(path, opts, reqWidth, reqHeight);
                    if(value != null){
                    	cache.addBitmapToCache(checksum, value);
                        imageView.setImageBitmap(value);
                        callback.onLoadingComplete(path, imageView, value);
                    }
                    break;
                }
                case AssertDecrytion: {
                    value = decodeBitmap(path, opts, reqWidth, reqHeight, pageLayout);
                    if(value != null){
                    	cache.addBitmapToCache(checksum, value);
                        imageView.setImageBitmap(value);
                        callback.onLoadingComplete(path, imageView, value);
                    }
                    break;
                }
                case Sdcard:
                case SdcardDecrytion:
                case Network: {
                    // Skips queuing when the view already carries a task with the same checksum,
                    // so binding one image to a view twice does not start duplicate work.
                    if (ImageManager.isLoadNeeded(checksum, imageView)) {
                        ImageTask task = new ImageTask(imageView, checksum, path, opts, reqWidth, reqHeight, type, pageLayout, callback);
                        // The placeholder holds the task only weakly; the executor's queue keeps
                        // the task alive until it runs.
                        LoaderDrawable drawable = new LoaderDrawable(context.getResources(), loadingBitmap, task);
                        imageView.setImageDrawable(drawable);
                        decodeExecutor.submit(task);
                    }
                }
            }
        }
    }

    /**
     * Decoding precedence: explicit options win; otherwise both requested sizes must be positive
     * for a sampled decode; otherwise defaultOptions is used. For example, reqWidth 300 with
     * reqHeight 0 falls through to a full-size decode.
     */
    private Bitmap decodeBitmap(String path, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Bitmap value = null;
        if (options != null) {
            value = cache.decodeAssetStream(context, path, options);
        } else if (reqWidth > 0 && reqHeight > 0) {
            value = cache.decodeSampledAsset(context, path, reqWidth, reqHeight);
        } else {
            value = cache.decodeAssetStream(context, path, defaultOptions());
        }

        return value;
    }

    /**
     * Same precedence as the asset decoder, but routed through the cache's page decoders, which
     * also receive pageLayout; used for the AssertDecrytion route.
     */
    private Bitmap decodeBitmap(String path, BitmapFactory.Options options, int reqWidth, int reqHeight, BookInfo pageLayout) {
        Bitmap value = null;
        if (options != null) {
            value = cache.decodePageBitmap(context, path, options, pageLayout);
        } else if (reqWidth > 0 && reqHeight > 0) {
            value =cache.decodeSampledPageBitmap(context, path, reqWidth, reqHeight, pageLayout);
        } else {
            value = cache.decodePageBitmap(context, path, defaultOptions(), pageLayout);
        }

        return value;
    }

    /**
     * Full-size decode (sample size 1) in ARGB_8888, with the purgeable and input-shareable flags
     * set.
     */
    private BitmapFactory.Options defaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1;

        return options;
    }

	/**
	 * With useTransition set, fades from transparent to the bitmap over 200 ms instead of swapping
	 * it in directly.
	 */
	private void showBitmap(ImageView imageView, Bitmap value) {
        if (useTransition) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
            		new ColorDrawable(Color.TRANSPARENT),
            		new BitmapDrawable(context.getResources(), value)
            		});

            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        } else {
            imageView.setImageBitmap(value);
        }
    }

    /**
     * Returns a task only when the view's current drawable is a LoaderDrawable whose task has not
     * been collected; otherwise null.
     */
    private static ImageTask getTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoaderDrawable) {
                return ((LoaderDrawable)drawable).getTask();
            }
        }

        return null;
    }

    /**
     * Placeholder shown while a task runs. Its weak task reference lets the task be collected
     * after it finishes instead of being kept alive by the view.
     */
    private static class LoaderDrawable extends BitmapDrawable {

        private final WeakReference<ImageTask> task;

        public LoaderDrawable(Resources res, Bitmap bmp, ImageTask task) {
            super(res, bmp);
            this.task = new WeakReference<ImageTask>(task);
        }

        public ImageTask getTask() {
            return task.get();
        }
    }

    /**
     * Background job for the Sdcard, SdcardDecrytion and Network routes. It holds the view weakly.
     * Its Handler binds to the Looper of the thread that built the task, which is the thread
     * calling load, so results reach the view only on that thread.
     */
    private class ImageTask implements Runnable {

        private final WeakReference<ImageView> viewRef;
        private final String checksum;
        private final String path;
        private BitmapFactory.Options options;
        private int reqWidth;
        private int reqHeight;
        private PathType type;
        private BookInfo pageLayout;
        private ImageLoadingListener callback;
        private Bitmap value = null;
        // 257: download failed (ignored), 258: bitmap decoded and cached
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // getView yields null once the view belongs to another task, which drops a stale
                // result. The bitmap is read back from the cache by checksum.
                ImageView view = ImageTask.this.getView();
                switch(msg.what) {
                    case 258: {
                        Bitmap temp = ImageManager.this.cache.getBitmapFromMemCache(checksum);
                        if (view != null && temp != null) {
                            showBitmap(view, temp);
                        }
                        break;
                    }
                }
            }

        };

        public ImageTask(ImageView imageView, String checksum, String path, BitmapFactory.Options options, int reqWidth, int reqHeight, PathType type, BookInfo pageLayout, ImageLoadingListener callback) {
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.checksum = checksum;
            this.path = path;
            this.options = options;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.type = type;
            this.pageLayout = pageLayout;
            this.callback = callback;
        }

        /**
         * Branches on type. The two Sdcard routes decode the local path, cache the result, send
         * message 258 and post the completion callback. Network first decodes the file named by
         * checksum, downloads when that gives nothing, and decodes again. Callbacks are posted to
         * the handler so listeners run on its thread.
         */
        @Override
        public void run() {
        	if(type ==PathType.Sdcard) {
        		 try {
        			 value = decodeBitmap(path, options, reqWidth, reqHeight);
        		 }catch (OutOfMemoryError e) {
        			 System.out.println("????????????");
        		 }
        		 cache.addBitmapToCache(checksum, value);
                 handler.sendEmptyMessage(258);
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                        callback.onLoadingComplete(path, viewRef.get(), value);
                     }
                 });
        		
        	}else if(type == PathType.SdcardDecrytion) {
        		value = decodeBitmap(path, options, reqWidth, reqHeight, pageLayout);
        		 cache.addBitmapToCache(checksum, value);
                 handler.sendEmptyMessage(258);
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                        callback.onLoadingComplete(path, viewRef.get(), value);
                     }
                 });
        	}else if(type == PathType.Network) {
        		// The checksum doubles as the local file path. It is decoded here, passed to
        		// downloadFile, and decoded again afterwards, so an earlier download is reused.
        		// Both steps are skipped once the view has moved on.
        		if(cache != null && getView() != null) {
        			value = decodeBitmap(checksum, options, reqWidth, reqHeight);
        		}
        		if(value == null && getView() != null) {
        			netClient = NetEngine.getInstance(context);
        			try {
						netClient.downloadFile(context, path, checksum);
					} catch (Exception e) {
						// A failed download is sent as message 257 carrying the exception, which
						// handleMessage does not act on; the decode after it still runs.
						handler.sendMessage(Message.obtain(handler, 257, e));
					}
        			value = decodeBitmap(checksum, options, reqWidth, reqHeight);
        		}
        		// On this route only a non-null bitmap is cached and announced.
        		if(value != null && cache!= null){
                    cache.addBitmapToCache(checksum, value);
                    handler.sendEmptyMessage(258);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadingComplete(path, viewRef.get(), value);
                        }
                    });
                }
        	}
        }
        
        /**
         * Same precedence of options, then positive sizes, then defaults as the outer asset
         * decoder, but it reads from a file path through the cache.
         */
        private Bitmap decodeBitmap(String path, BitmapFactory.Options options, int reqWidth, int reqHeight) {
            Bitmap value = null;
            if (options != null) {
                value = cache.decodeFileBitmap(path, options);
            } else if (reqWidth > 0 && reqHeight > 0) {
                value = cache.decodeSampledFileIfExists(path, reqWidth, reqHeight);
            } else {
                value = cache.decodeFileBitmap(path, defaultOptions());
            }

            return value;
        }

        /**
         * File-side counterpart of the page decoder; it passes pageLayout to the cache's
         * page-bytes decoders.
         */
        private Bitmap decodeBitmap(String path, BitmapFactory.Options options, int reqWidth, int reqHeight, BookInfo pageLayout) {
            Bitmap value = null;
            if (options != null) {
                value = cache.decodePageBytes(context, path, options, pageLayout);
            } else if (reqWidth > 0 && reqHeight > 0) {
                value =cache.decodeSampledPageBytes(context, path, reqWidth, reqHeight, pageLayout);
            } else {
                value = cache.decodePageBytes(context, path, defaultOptions(), pageLayout);
            }

            return value;
        }

        /**
         * Returns the view only while its drawable still points to this task; once the view has
         * been rebound or collected, it returns null.
         */
        private ImageView getView() {
            final ImageView view = viewRef.get();
            return (this == getTask(view)) ? view : null;
        }

    }

    /**
     * Returns false only when the view's pending task has the same non-null checksum. No task, a
     * different checksum, or a null task key means a new load is needed.
     */
    public static boolean isLoadNeeded(String checksum, ImageView imageView) {
        boolean needed = true;
        ImageTask task = getTask(imageView);
        if (task != null) {
            String key = task.checksum;
            if (key != null && key.equals(checksum)) {
                needed = false;
            }
        }

        return needed;
    }

    /**
     * A null pageLayout maps to Network. getType() 1 maps to the Sdcard kinds and any other type
     * to the Assert kinds, and getStorageMode() 1 selects the Decrytion variant in each. For
     * example, type 1 with mode 0 gives Sdcard, and type 0 with mode 1 gives AssertDecrytion.
     */
    public PathType pathTypeOf(BookInfo pageLayout) {
        if (pageLayout == null) {
            return PathType.Network;
        } else if (pageLayout.getType() == 1) {
            return (pageLayout.getStorageMode() == 1) ? PathType.SdcardDecrytion : PathType.Sdcard;
        } else {
            return (pageLayout.getStorageMode() == 1) ? PathType.AssertDecrytion : PathType.Assert;
        }
    }

    public enum PathType {
        Assert, AssertDecrytion, Sdcard, SdcardDecrytion, Network
    }
}
