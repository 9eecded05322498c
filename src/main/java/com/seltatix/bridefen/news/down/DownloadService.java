/*
 * Android Service that owns one DownloadManager and exposes it to bound clients through
 * DownloadBinder. Every public method delegates directly to the manager. START_STICKY asks the
 * system to recreate the service after the process is killed, and onDestroy pauses all downloads
 * so their state is stored.
 */
package com.seltatix.bridefen.news.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import com.seltatix.bridefen.news.model.TaskInfo;

import java.util.List;

/**
 * 
 * 文件下载管理 支持后台下载、多文件下载、断点续传、文件自动命名。
 * 
 */
public class DownloadService extends Service {

	private DownloadManager downloadManager;

	private DownloadBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager exists only after onCreate, and bound clients receive the binder after that
		// point.
		downloadManager = new DownloadManager(getPackageName(),
				getApplicationContext());
		binder = new DownloadBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("DownloadService", "onBind...");
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is ignored, so a sticky restart with a null intent does nothing beyond
		// keeping the service alive.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels live requests and writes every task's state in one batch before the service goes
		// away.
		downloadManager.pauseAll();
		Log.d("DownloadService", "onDestroy...");
	}

	/**
	 * 载入未完成的任务
	 */
	public void loadTasks() {
		downloadManager.loadTasks();
	}

	/**
	 * 获取当前下载任务和监听器
	 */
	public SparseArray<DownloadInfo> getDownloadInfos() {
		return downloadManager.getDownloadInfos();
	}

	/**
	 * 获取所有下载完成的任务
	 */
	public List<TaskInfo> getTaskInfos() {
		return downloadManager.getTaskList();
	}

	/**
	 * 添加下载任务
	 */
	public void addTask(TaskInfo taskInfo) {
		downloadManager.addTask(taskInfo);
	}

	/**
	 * 暂停指定任务
	 * 
	 * @param taskID
	 *            任务ID
	 */
	public void pauseTask(int taskID) {
		downloadManager.pauseTask(taskID);
	}

	/**
	 * 继续下载任务
	 * 
	 * @param taskID
	 *            任务ID
	 */
	public void resumeTask(int taskID) {
		downloadManager.resumeTask(taskID);
	}

	/**
	 * 删除任务
	 * 
	 * @param taskID
	 *            任务ID
	 */
	public void removeTask(int taskID) {
		downloadManager.removeTask(taskID);
	}

	/**
	 * 清理任务
	 */
	public void deleteTaskFiles(Context context, TaskInfo taskInfo) {
		downloadManager.deleteTaskFiles(context, taskInfo);
	}

	/**
	 * Returns the enclosing service object itself. Clients that cast to this class can then call
	 * its methods directly.
	 */
	public class DownloadBinder extends Binder {

		public DownloadService getService() {
			return DownloadService.this;
		}

	}

}
