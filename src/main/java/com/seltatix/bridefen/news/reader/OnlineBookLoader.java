/*
 * Makes sure an online book has its saved key, its cache record and content.opf before reading,
 * and fetches what is missing. doInBackground checks all three, and if they are present it reports
 * onReady with the book unchanged and returns 1. Otherwise it wipes any leftovers, returns 0 and
 * starts a server request through DmmInfoExecutor. A successful response saves the decrypt key,
 * then fetchKey downloads the content file and reports onReady with the new key and URL prefix.
 * Each failure path calls cleanUp and then onFailed or onError.
 */
package com.seltatix.bridefen.news.reader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seltatix.bridefen.news.dao.CacheBookDao;
import com.seltatix.bridefen.news.model.CacheBook;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.DmmInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DmmInfoExecutor;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.bridefen.android.net.NetUtils;
import com.bridefen.android.online.a.DownloadCallback;
import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.OnLineKey;
import com.bridefen.android.reader.storage.StoragePaths;

import java.io.File;

public class OnlineBookLoader extends AsyncTask<Object, Object, Integer> {
	private OnlineBookCallback callback;
	private CacheBook cacheBook;
	private Context context;

	/**
	 * onLoadStarted fires when the server request starts, onFailed when the server gives nothing
	 * usable, and onError carries a message.
	 */
	public interface OnlineBookCallback {
		public void onLoadStarted();

		public void onReady(CacheBook cacheBook);

		public void onFailed();

		public void onError(String error);
	}

	public OnlineBookLoader(Context context, CacheBook cacheBook,
			OnlineBookCallback callback) {
		this.context = context;
		this.cacheBook = cacheBook;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// A null result means no key is saved for this book.
		OnLineKey key = (OnLineKey) OnLineFile.loadDmm(cacheBook.getPkgId());
		CacheBook downloadBook = null;
		downloadBook = CacheBookDao.getCacheBook(context, cacheBook.getPkgId());

		String contentPath = StoragePaths.shelfDir + "" + cacheBook.getPkgId()
				+ "/content.opf";
		/*
		 * 判断秘钥和下载的状态
		 */
		if (key == null || downloadBook == null
				|| !new File(contentPath).exists()) {
			// After cleanUp, the shelf folder is deleted again, both by FileUtils and directly, so
			// that no partial copy remains.
			cleanUp();
			FileUtils.deleteFile(new File(StoragePaths.shelfDir
					+ cacheBook.getPkgId()));
			if (new File(StoragePaths.shelfDir + cacheBook.getPkgId()).exists()) {
				new File(StoragePaths.shelfDir + cacheBook.getPkgId()).delete();
			}
			Log.d("ReaderOnline", "Online 清空下载残留文件...");
			// The shelf root is recreated so the later download has a parent folder.
			File directory = new File(StoragePaths.shelfDir);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// The fetch reports its result only through the callbacks, and 0 is returned whatever
			// it does.
			checkNetworkAndFetch(cacheBook.getType());
			/**
			 * 加载秘钥失败
			 */
			return 0;
		}

		// A complete local copy is handed over as it is, with no server call.
		if (callback != null) {
			callback.onReady(cacheBook);
		}
		/**
		 * 加载秘钥成功
		 */
		return 1;
	}

	private void checkNetworkAndFetch(int type) {
		// Without a network, only onError is reported; leftovers were already cleared by the
		// caller.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onError("请检查网络连接");
			}
			return;
		}
		new DmmInfoExecutor(new RequestCallback() {

			@Override
			public void onStart() {
				if (callback != null) {
					callback.onLoadStarted();
				}
			}

			@Override
			public void onSuccess(Object obj) {
				// A null response counts as a finished request with no data: cleanup, then
				// onFailed.
				if (obj == null) {
					onFinished();
					return;
				}

				final DmmInfoResponse response = (DmmInfoResponse) obj;
				// Without a resource URL prefix there is nowhere to download content from, so the
				// book is cleared and reported as failed.
				if (StringUtils.isBlank(response.getResourceurlprefix())) {
					cleanUp();
					if (callback != null) {
						callback.onFailed();
					}
					return;
				}

				// When the response has no securekey, null is saved as the key.
				OnLineKey key = null;
				if (!StringUtils.isBlank(response.getSecurekey())) {
					key = new OnLineKey();
					OnLineFile.ensureEncryptionFile(StoragePaths.shelfDir,
							cacheBook.getPkgId());
					// The stored decrypt key is built from the server key and
					// NetUtils.decryptKeySeed.
					key.setDecryptKey(response.getSecurekey(), NetUtils.decryptKeySeed);
				}
				OnLineFile.saveDmm(key, cacheBook.getPkgId());
				// The content download starts only after the key has been saved.
				fetchKey(response);
			}

			@Override
			public void onFinished() {
				cleanUp();
				if (callback != null) {
					callback.onFailed();
				}
			}

			@Override
			public void onError(NetError error) {
				cleanUp();
				if (callback != null) {
					callback.onError(error.getResponseError());
				}
			}
		}, type, cacheBook.getPkgId()).send();
	}

	private void fetchKey(final DmmInfoResponse response) {
		// These static downloader fields are shared and must be set before downloadContentFile
		// runs.
		OnlineDownloader.baseUrl = response.getResourceurlprefix();
		OnlineDownloader.downloadType = cacheBook.getType();
		OnlineDownloader.downloadContentFile(StoragePaths.shelfDir,
				cacheBook.getPkgId(), new DownloadCallback() {

					@Override
					public void onFailure(int code, String error) {
						cleanUp();

						if (callback != null) {
							callback.onError(error);
						}
					}

					@Override
					public void onSuccess() {
						// The key and URL prefix are copied onto the book only when a callback
						// exists to receive it.
						if (callback != null) {
							cacheBook.setKey(response.getSecurekey());
							cacheBook.setResourceurlprefix(response
									.getResourceurlprefix());
							callback.onReady(cacheBook);
						}
					}
				});
	}

	/**
	 * Removes the key file, the cache record and the shelf folder for this pkgId, so the next
	 * check finds nothing and fetches again.
	 */
	private void cleanUp() {
		OnLineFile.deleteDmm(cacheBook.getPkgId());
		CacheBookDao.deleteCacheBook(context, cacheBook.getPkgId());
		FileUtils.deleteDirectory(StoragePaths.shelfDir + cacheBook.getPkgId());
	}
}
