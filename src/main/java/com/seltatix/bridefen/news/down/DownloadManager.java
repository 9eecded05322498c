/*
 * Keeps an in-memory map from task ID to DownloadInfo and starts, pauses, resumes and removes
 * xUtils POST downloads through one priority executor sized to two threads. Each start creates a
 * DownloadCallback bound to this manager and the map. When a download finishes, fails or stops,
 * that callback calls resumeWaiting, which restarts any task still in WAITING state. TaskDao
 * stores the task rows after each change. loadTasks refills an empty map from unfinished rows but
 * starts nothing.
 */
package com.seltatix.bridefen.news.down;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.news.network.RequestHeaders;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadManager {
	/**
	 * Pool size for the executor. Requests beyond two wait their turn, which xUtils reports
	 * through onWaiting.
	 */
	private final int maxParallel = 2;// 最大同时下载数
	private final Executor executor = new PriorityExecutor(maxParallel,
			true);// 优先级线程池

	/**
	 * Keyed by task ID. Entries leave through removeTask or when DownloadCallback sees a success.
	 */
	private volatile SparseArray<DownloadInfo> downloadInfos = new SparseArray<DownloadInfo>();
	private TaskDao taskStore;

	public DownloadManager(String packageName, Context context) {
		this.taskStore = new TaskDao(context);
	}

	public void addTask(TaskInfo taskInfo) {
		Log.d("DownloadManger", taskInfo.getName() + ": addTask... ");
		// A second add for an ID already in the map starts nothing and is only logged.
		if (downloadInfos.get(taskInfo.getTaskID()) == null) {
			DownloadInfo info = new DownloadInfo();
			info.setTaskInfo(taskInfo);
			// The request is issued before the entry is appended, and its Cancelable is what
			// pause, resume and remove later inspect.
			info.setCancelable(startDownload(taskInfo, info.getListener()));
			downloadInfos.append(taskInfo.getTaskID(), info);
			taskStore.saveBinding(taskInfo);
		} else {
			Log.d("DownloadManger", taskInfo.getName()
					+ ": Is Already downloading... ");
		}
	}

	public void pauseTask(int taskID) {
		DownloadInfo info = downloadInfos.get(taskID);
		if (info != null) {
			Callback.Cancelable cancelable = info.getCancelable();
			// A live request is cancelled, and the callback chain marks it STOPPED and saves it.
			// With no live request, STOPPED is set here directly.
			if (cancelable != null && !cancelable.isCancelled()) {
				cancelable.cancel();
			} else {
				info.getTaskInfo().setState(DownloadState.STOPPED);
			}
			taskStore.saveOrUpdateTask(info.getTaskInfo());
		}
	}

	public void pauseAll() {
		for (int i = 0; i < downloadInfos.size(); i++) {
			DownloadInfo info = downloadInfos.valueAt(i);
			if (info != null) {
				Callback.Cancelable cancelable = info.getCancelable();
				if (cancelable != null && !cancelable.isCancelled()) {
					cancelable.cancel();
				} else {
					info.getTaskInfo().setState(DownloadState.STOPPED);
				}
			}
		}
		// Saves every entry in one batch after the loop, instead of once per task.
		taskStore.saveTasks(downloadInfos);
	}

	public void resumeTask(int taskID) {
		DownloadInfo info = downloadInfos.get(taskID);
		if (info != null) {
			// All three branches end with a fresh startDownload. A null or already-cancelled
			// request is simply replaced, and a live one is cancelled first, so resuming a running
			// task restarts it.
			if (info.getCancelable() == null) {
				info.setCancelable(startDownload(info.getTaskInfo(),
						info.getListener()));
			} else if (info.getCancelable().isCancelled()) {
				info.setCancelable(startDownload(info.getTaskInfo(),
						info.getListener()));
			} else {
				info.getCancelable().cancel();
				info.setCancelable(startDownload(info.getTaskInfo(),
						info.getListener()));
			}
			taskStore.saveOrUpdateTask(info.getTaskInfo());
		}

	}

	public void removeTask(int taskID) {
		DownloadInfo info = downloadInfos.get(taskID);
		if (info != null) {
			Callback.Cancelable cancelable = info.getCancelable();
			// Only the map entry and the stored row are dropped here. Downloaded files stay on
			// disk, and deleteTaskFiles handles them.
			if (cancelable != null && !cancelable.isCancelled()) {
				cancelable.cancel();
			}
			downloadInfos.remove(taskID);
			taskStore.deleteTask(info.getTaskInfo());
		}
	}

	private Callback.Cancelable startDownload(TaskInfo taskInfo,
			DownloadListener listener) {
		// Type 1 tasks get a fixed location, for example ID 42 named "Book" becomes productPath +
		// "42/Book.dmm". Other types keep the path already stored on the task.
		if (taskInfo.getType() == 1) {
			taskInfo.setFilePath(StoragePaths.getProductPath()
					+ taskInfo.getTaskID() + File.separator + taskInfo.getName()
					+ ".dmm");
		}

		Logger.logWarn("下载保存地址:", taskInfo.getFilePath());

		RequestParams params = new RequestParams(
				"http://client.reader.example/openapi/dmmservices/downloadproduct");
		RequestHeaders.addHeaders(params);
		params.setAutoResume(taskInfo.isAutoResume());
		params.setAutoRename(taskInfo.isAutoRename());
		params.setSaveFilePath(taskInfo.getFilePath());
		params.setExecutor(executor);
		// Auto-resume and auto-rename come from the task. Cancel-fast lets a cancel stop the
		// request without waiting for the current read.
		params.setCancelFast(true);
		// The server receives the task ID and product type as string form fields.
		params.addBodyParameter("productid",StringUtils.intToString(taskInfo.getTaskID()));
		params.addBodyParameter("type", StringUtils.intToString(taskInfo.getProducttype()));

		return x.http().post(params, new DownloadCallback(taskInfo, taskStore,
				listener, this, downloadInfos));
	}

	public void resumeWaiting() {
		// Checks each entry's state and hands WAITING ones to resumeTask, which starts them again
		// on the executor.
		for (int i = 0; i < downloadInfos.size(); i++) {
			TaskInfo info = downloadInfos.valueAt(i).getTaskInfo();
			if (DownloadState.valueOf(info.getState()) == DownloadState.WAITING) {
				this.resumeTask(info.getTaskID());
			}
		}
	}

	public SparseArray<DownloadInfo> getDownloadInfos() {
		return downloadInfos;
	}

	public List<TaskInfo> getTaskList() {
		// Reads finished tasks from storage, not from the in-memory map.
		return taskStore.getFinishedTasks();
	}

	public void loadTasks() {

		// Loads only into an empty map, so entries already present are never duplicated. Loaded
		// entries have no Cancelable, so resumeTask will start them.
		if (downloadInfos == null || downloadInfos.size() <= 0) {
			List<TaskInfo> taskList = taskStore.getUnfinishedTasks();
			if (taskList != null && taskList.size() > 0) {
				for (int i = 0; i < taskList.size(); i++) {
					DownloadInfo info = new DownloadInfo();
					info.setTaskInfo(taskList.get(i));
					downloadInfos.append(taskList.get(i).getTaskID(), info);
				}
			}
		}

	}

	public void deleteTaskFiles(Context context, TaskInfo taskInfo) {
		// Only type 1 tasks have files removed. Other types are left untouched.
		if (taskInfo.getType() == 1) {

			// An extracted task loses its stored row, its shelf directory and the bare product
			// path entry.
			if (TaskDao.isExtract(context, taskInfo.getTaskID())) {

				taskStore.deleteTask(taskInfo);

				FileUtils.deleteDirectory(com.bridefen.android.reader.storage.StoragePaths.shelfDir
						+ taskInfo.getTaskID() + File.separator);

				if (new File(StoragePaths.getProductPath()
						+ taskInfo.getTaskID()).exists()) {
					new File(StoragePaths.getProductPath()
							+ taskInfo.getTaskID()).delete();
				}

			} else if (TaskDao.hasTask(context, taskInfo.getTaskID())) {
				// Otherwise a known task is cancelled and dropped from the map, then its row and
				// product directory are deleted.
				removeTask(taskInfo.getTaskID());

				taskStore.deleteTask(taskInfo);

				FileUtils.deleteDirectory(StoragePaths.getProductPath()
						+ taskInfo.getTaskID() + File.separator);

				if (new File(StoragePaths.getProductPath()
						+ taskInfo.getTaskID()).exists()) {
					new File(StoragePaths.getProductPath()
							+ taskInfo.getTaskID()).delete();
				}
			}

		}
	}

}
