package com.bridefen.android.reader.misc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Looper;

import com.bridefen.android.online.service.OnlineService;
import com.bridefen.android.online.service.aidl.OnlineServiceStub;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.mainfile.Reader;

import java.io.File;

/**
 * Follows an online book while its pages arrive in the book folder. The reader is ready once the
 * first page of the spine is there. While a page that has not arrived is shown (startLoading),
 * its file is watched and the page is drawn as soon as it arrives.
 */
public class OnlineProgress {

	public interface Callback {
		void onReady();
	}

	private static final long POLL_MS = 500;
	private final Reader reader;
	private final Callback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean released;
	private boolean loading;
	private int pageIndex = -1;
	private int screenIndex;
	private String title;

	private final Runnable readyCheck = new Runnable() {
		@Override
		public void run() {
			if (released) {
				return;
			}
			if (arrived(reader.bookLoader.getSpine().getIdRef().get(0))) {
				callback.onReady();
			} else {
				handler.postDelayed(this, POLL_MS);
			}
		}
	};

	private final Runnable pageCheck = new Runnable() {
		@Override
		public void run() {
			if (released || !loading || reader.currentPageItem == null) {
				return;
			}
			String id = reader.currentPageItem.getId();
			if (arrived(id)) {
				loading = false;
				reader.currentPageItem = reader.bookLoader.findSpineItemById(reader, id);
				reader.reloadCurrentPage();
			} else {
				handler.postDelayed(this, POLL_MS);
			}
		}
	};

	/** The online service that downloads the book; bound to stop its task when reading ends. */
	private OnlineService service;
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = OnlineServiceStub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public OnlineProgress(Reader reader, Callback callback) {
		this.reader = reader;
		this.callback = callback;
		reader.bindService(new Intent(reader, OnlineService.class), connection, Context.BIND_AUTO_CREATE);
		handler.post(readyCheck);
	}

	private boolean arrived(String id) {
		BookItem item = reader.bookLoader.findSpineItemById(reader, id);
		return item != null && item.getHref() != null
				&& new File(reader.bookLoader.getBasePath() + item.getHref()).isFile();
	}

	/** The page now shown: its spine index (-1 for a hidden page), screen and title. */
	public void recordPage(int pageIndex, int screenIndex, String title) {
		this.pageIndex = pageIndex;
		this.screenIndex = screenIndex;
		this.title = title;
	}

	public void startLoading() {
		if (released) {
			return;
		}
		loading = true;
		handler.removeCallbacks(pageCheck);
		handler.postDelayed(pageCheck, POLL_MS);
	}

	public void stopLoading() {
		loading = false;
		handler.removeCallbacks(pageCheck);
	}

	public void release() {
		if (!released) {
			// the service object stays usable in this process for cancelDownload
			reader.unbindService(connection);
		}
		released = true;
		loading = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** Stops following the book with this content id and stops its download; its files are deleted afterwards. */
	public void cancelDownload(int contentId) {
		try {
			if (service != null) {
				service.removeTask(contentId);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		release();
	}
}
