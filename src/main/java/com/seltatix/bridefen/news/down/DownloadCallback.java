/*
 * Receives the xUtils lifecycle events for one task's download, records each state change on the
 * TaskInfo, saves it through TaskDao and forwards it to the DownloadListener. After success,
 * failure or cancel it calls DownloadManager.resumeWaiting so that queued tasks can start. The
 * terminal handlers lock on the class because every callback shares one task map and manager.
 */
package com.seltatix.bridefen.news.down;

import android.util.SparseArray;
import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.model.TaskInfo;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class DownloadCallback implements Callback.Cancelable,
		Callback.CommonCallback<File>, Callback.ProgressCallback<File> {
	private TaskInfo taskInfo;
	private TaskDao taskStore;
	private DownloadListener listener;
	private DownloadManager manager;
	/**
	 * This is the manager's live task map. Success removes this task's entry, so a later addTask
	 * with the same ID is no longer treated as a duplicate.
	 */
	private SparseArray<DownloadInfo> downloadInfos;
	/**
	 * Set by cancel, cleared by onFinished and reported by isCancelled.
	 */
	private boolean cancelled = false;

	public DownloadCallback(TaskInfo taskInfo, TaskDao taskStore,
			DownloadListener listener, DownloadManager manager,
			SparseArray<DownloadInfo> downloadInfos) {
		this.taskInfo = taskInfo;
		this.taskStore = taskStore;
		this.listener = listener;
		this.manager = manager;
		this.downloadInfos = downloadInfos;
	}

	public void onStart() {
	}

	public void onStarted() {
		taskInfo.setState(DownloadState.STARTED);
		listener.onStart();
		taskStore.saveOrUpdateTask(taskInfo);
	}

	public void onWaiting() {
		taskInfo.setState(DownloadState.WAITING);
		taskStore.saveOrUpdateTask(taskInfo);
		listener.onStart();
	}

	public void onLoading(long total, long current, boolean isDownloading) {
		listener.onProgress(total, current, isDownloading);
		// When the listener is DownloadInfo's inner one, it has already copied total and current
		// onto taskInfo, so this save stores the latest byte count.
		taskStore.saveOrUpdateTask(taskInfo);
	}

	public void onSuccess(File result) {
		Toast.makeText(MyApplication.getInstance().appContext2,
				taskInfo.getName() + "下载完成", Toast.LENGTH_SHORT).show();
		// This is a class-wide lock, so removal from the shared map and the resumeWaiting scan
		// never interleave with another download's terminal handler.
		synchronized (DownloadCallback.class) {
			taskInfo.setState(DownloadState.FINISHED);
			taskStore.saveOrUpdateTask(taskInfo);
			downloadInfos.remove(taskInfo.getTaskID());
			listener.onFileSuccess(result);
			manager.resumeWaiting();
		}

	}

	public void onError(Throwable ex, boolean isOnCallback) {
		synchronized (DownloadCallback.class) {
			// HTTP errors get their status code appended to the message, for example task "A" with
			// 404 gives the name, the failure suffix, then "404".
			if (ex instanceof HttpException) {
				listener.onFailure(taskInfo.getName() + "下载失败"
						+ ((HttpException) ex).getCode());
			} else {
				listener.onFailure(taskInfo.getName() + "下载失败");
			}
			// Set after onFailure, so if the listener changed the state, ERROR is still what gets
			// saved.
			taskInfo.setState(DownloadState.ERROR);
			taskStore.saveOrUpdateTask(taskInfo);
			manager.resumeWaiting();
		}
	}

	public void onCancelled(Callback.CancelledException cex) {
		synchronized (DownloadCallback.class) {
			taskInfo.setState(DownloadState.STOPPED);
			// cancel does the notifying, saving and queue scan, so STOPPED has to be set before it
			// runs.
			cancel();
		}
	}

	public void onFinished() {
		cancelled = false;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Each call notifies onStopped, saves the task and scans for waiting tasks, whether it comes
	 * from onCancelled or from a direct call.
	 */
	public void cancel() {
		cancelled = true;
		listener.onStopped();
		taskStore.saveOrUpdateTask(taskInfo);
		manager.resumeWaiting();
	}

}
