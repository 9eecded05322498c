/*
 * Downloads files with the xUtils HTTP client on one shared low-priority executor and reports the
 * result to a FileLoadCallback. loadFile saves to a fixed path; when the client offers a cached
 * copy, it copies that copy into the user work directory and accepts it. loadQrCode adds type and
 * productid parameters and app headers, lets the client rename the saved file, and always refuses
 * the cache. Neither method reports cancellation to the callback.
 */
package com.seltatix.bridefen.reader.loader;

import com.seltatix.bridefen.news.network.RequestHeaders;
import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.util.StringUtils;
import com.seltatix.bridefen.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileLoader {

	private static FileLoader instance = null;
	/**
	 * Because this is static, every download from any caller shares this executor and its queue.
	 */
	private static final Executor executor = new PriorityExecutor(10, false);
	
	private static final Object lock = new Object();
	/**
	 * Creates the single instance lazily, checking again inside the lock so that two threads do
	 * not both create one.
	 */
	public static FileLoader getInstance() {
		if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FileLoader();
                }
            }
        }
		return instance;
	}

	public void loadFile(final String url, final String savePath, final FileLoadCallback callback) {
		RequestParams params = new RequestParams(url);
		// Auto-rename is off below, so the file lands at exactly savePath; that is why onSuccess
		// reports savePath rather than the returned file.
		params.setSaveFilePath(savePath);
		params.setConnectTimeout(8 * 1000);
		params.setPriority(Priority.BG_LOW);
		// load with thread pool
		params.setExecutor(executor);
		params.setAutoRename(false);
		params.setCancelFast(true);
		params.setUseCookie(false);

		x.http().get(params, new StartCacheCallback<File>() {

            @Override
            public void onStart() {
            	LogUtils.logDebug("FileLoader", "FileLoader doLoadFile onStart: " + url);
            }

            @Override
            public void onSuccess(File f) {
            	if(callback!=null)callback.onSuccess(url, savePath);
            	
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            	// Any error is reported with the url only; the exception and the boolean flag are
            	// dropped.
            	if(callback!=null)callback.onFailure(url);

            }

            // A cancelled request reaches neither onSuccess nor onFailure of the callback.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            /**
             * 本地已存在缓存时会走
             */
            @Override
            public boolean onCache(File f) {
            	try {
        			// Copies the cached file into the user work directory under the name taken
        			// from the url, then reports savePath as the local path.
        			FileUtils.copyFile(f, new File(H5ReaderHelper.getUserWorkDir()), StringUtils.getFileNameFromUrl(url));
        			
        			if(callback!=null)callback.onSuccess(url, savePath);
        			// Returning true accepts the cache as the result, so no network request
        			// follows.
        			return true;
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
            	// When the copy fails, returning false does not accept the cache as final, so the
            	// network request still runs.
            	return false;
            }
        });
	}
	
	
	
	/**
	 * 
	 * @param url 网络图片的地址
	 * @param savePath 图片保存地址
	 * @param type 请求参数 type
	 * @param productId 作品id
	 * @param callback 回调
	 */
	public void loadQrCode(final String url, final String savePath, String type, String productId, final FileLoadCallback callback) {
		// "qrcode" is appended directly, so savePath needs a trailing separator if the file is to
		// go inside that directory.
		final String saveFilePath = savePath + "qrcode";
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(saveFilePath);
		params.setConnectTimeout(8 * 1000);
		params.setPriority(Priority.BG_LOW);
		// load with thread pool
		params.setExecutor(executor);
		// Auto-rename may change the saved name, so onSuccess reports the returned file's absolute
		// path rather than saveFilePath.
		params.setAutoRename(true);
		params.setCancelFast(true);
		params.setUseCookie(false);
		
		/*** 添加参数 type 和 productid */
		params.addBodyParameter("type", type);
		params.addBodyParameter("productid", productId);
		// Adds the shared app request headers, which loadFile does not send.
		RequestHeaders.addHeaders(params);

		x.http().get(params, new StartCacheCallback<File>() {

            @Override
            public void onStart() {
            	LogUtils.logDebug("FileLoader", "FileLoader doLoadFile onStart: " + url);
            }

            @Override
            public void onSuccess(File f) {
            	if(callback!=null)callback.onSuccess(url, f.getAbsolutePath());
            	
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            	if(callback!=null)callback.onFailure(url);

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            /**
             * 本地已存在缓存时会走
             */
            @Override
            public boolean onCache(File f) {
            	// Refusing the cache every time forces a fresh download on each call.
            	return false;
            }
        });
	}
}
