/*
 * Unpacks a downloaded book package onto the shelf in the background and opens the book in Reader,
 * and also opens online books after queuing them with the online download service. startDownload
 * runs BookDownloadTask: onPreExecute shows a waiting dialog, doInBackground extracts the package
 * or finds it already extracted, and onPostExecute either opens the book or removes the task and
 * its files. Both open paths need content.opf under shelfDir + pkgId, otherwise they show an error
 * toast. openOnlineBook first calls addServiceTask and sets the static OnlineDownloader.baseUrl
 * before starting Reader.
 */
package com.seltatix.bridefen.news.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.down.DownloadState;
import com.seltatix.bridefen.news.model.CacheBook;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.util.FileUtils;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.widget.WaitingDialog;
import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.Task;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.util.ZipExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookLauncher {
	/**
	 * Returns 1 when the book is on the shelf and 0 when it is not; onDownloadFinished branches on
	 * that value.
	 */
	private static class BookDownloadTask extends AsyncTask<String, Integer, Integer> {
		WaitingDialog dialog;
		Activity activity;
		TaskInfo taskInfo;

		public BookDownloadTask(Activity activity, TaskInfo taskInfo) {
			this.activity = activity;
			this.taskInfo = taskInfo;
		}

		@Override
		protected void onPreExecute() {
			// Keeps an existing dialog rather than creating a second one.
			if (dialog == null) {
				dialog = new WaitingDialog(activity, "正在初始化...");
			}
			// The back key is disabled so the dialog stays up while extraction runs.
			dialog.setBackKeyEnabled(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// A task already flagged as extracted returns 1 at once, without touching any files.
			if (TaskDao.isExtract(activity,taskInfo.getTaskID())){
				return 1;
			} else {
				try {
					// The old key file and the old shelf folder are removed first, so leftovers
					// from an earlier copy cannot mix with the new content.
					OnLineFile.deleteDmm(taskInfo.getTaskID());
					FileUtils.deleteDirectory(StoragePaths.shelfDir
							+ taskInfo.getTaskID());
					// The package path is productPath + taskId + separator + name + ".dmm", for
					// example task 42 named "A" gives <productPath>42/A.dmm.
					File file = new File(com.seltatix.bridefen.jiuyunping.StoragePaths.getProductPath()
							+ taskInfo.getTaskID() + File.separator
							+ taskInfo.getName() + ".dmm");
					if(file.exists()){
						ZipExtractor zex = new ZipExtractor();
						// Unpacks into shelfDir + taskId, which is the same folder that
						// openLocalBook checks for content.opf.
						zex.extract(
								file,
								new File(StoragePaths.shelfDir
										+ taskInfo.getTaskID()));
						// Once unpacked, the package folder is deleted and the record is marked
						// extracted and FINISHED, so the next run takes the early return above.
						FileUtils.deleteDirectory(com.seltatix.bridefen.jiuyunping.StoragePaths
								.getProductPath() + taskInfo.getTaskID() + File.separator);
						taskInfo.setExtract(true);
						taskInfo.setState(DownloadState.FINISHED);
						TaskDao.updateExtract(activity, taskInfo, true);
						return 1;
					}else{
						// A missing package returns 0, which leads onDownloadFinished to delete
						// the task record.
						return 0;
					}
				} catch (Exception e) {
					// Any failure, including a failed extraction, is logged and treated like a
					// missing package.
					Logger.logInfo("ReaderHelp", e.getMessage());
					return 0;
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			onDownloadFinished(result);
		}

		protected void onDownloadFinished(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result == 1) {
				CacheBook item  = new CacheBook();
				item.setAuthor(taskInfo.getUserName());
				item.setCover(taskInfo.getIconUrl());
				item.setDesc(taskInfo.getName());
				// A local book is opened with a null key.
				item.setKey(null);
				item.setName(taskInfo.getName());
				item.setPkgId(taskInfo.getTaskID());
				item.setResourceurlprefix(taskInfo.getUrl());
				openLocalBook(item, activity);
			}else if(result == 0){
				// On failure the package folder and the task record are both removed.
				FileUtils.deleteDirectory(com.seltatix.bridefen.jiuyunping.StoragePaths
						.getProductPath() + taskInfo.getTaskID() + File.separator);
				TaskDao.deleteTaskById(activity, taskInfo.getTaskID());
			}
		}
	}

	/**
	 * Called on the UI thread, as AsyncTask.execute requires.
	 */
	public static void startDownload(Activity context, TaskInfo taskInfo) {
		new BookDownloadTask(context, taskInfo).execute();
	}

	private static void openLocalBook(CacheBook cacheBook, Activity activity) {
		if (new File(StoragePaths.shelfDir + cacheBook.getPkgId()
				+ "/content.opf").exists()) {
			Class c = null;
			c = Reader.class;

			Intent intent = new Intent(activity, c);
			String key = cacheBook.getKey();
			Bundle bundle = new Bundle();
			// NAME and CONTENTID both carry pkgId as a string, and online=false marks the book as
			// local.
			bundle.putString("NAME", cacheBook.getPkgId() + "");
			bundle.putString("key", key);
			bundle.putString("FROM", null);
			bundle.putString("CONTENTID", cacheBook.getPkgId() + "");
			bundle.putBoolean("online", false);
			bundle.putInt("next", 0);
			bundle.putString("rootPath", StoragePaths.productDir);
			bundle.putString("shareTypes", null);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		} else {
			Toast.makeText(activity, "数据交互错误，请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开在线读物
	 */
	public static void openOnlineBook(CacheBook cacheBook, Activity context, String fromUrl) {
		//先添加后台下载任务
		addServiceTask(cacheBook);
		// The service task is queued before the file check, so it is queued even when the book
		// does not open.
		int contentId = cacheBook.getPkgId();
		String path = StoragePaths.shelfDir + contentId + "/content.opf";
		if (new File(path).exists()) {
			Intent intent = new Intent(context, Reader.class);
			// baseUrl is a static field shared by every downloader user, and it is set here before
			// Reader starts.
			OnlineDownloader.baseUrl = cacheBook.getResourceurlprefix();
			//从cacheBook里面获取秘钥信息
			String key = cacheBook.getKey();
			Bundle bundle = new Bundle();
			bundle.putString("NAME", contentId + "");
			bundle.putString("key", key);
			// FROM carries the caller's URL, and online=true tells Reader this is an online book.
			bundle.putString("FROM", fromUrl);
			bundle.putString("CONTENTID", contentId + "");
			bundle.putBoolean("online", true);
			bundle.putInt("next", 0);
			bundle.putString("rootPath", StoragePaths.productDir);
			bundle.putString("shareTypes", null);
			intent.putExtras(bundle);
			context.startActivityForResult(intent, 0);
		} else {
			Toast.makeText(context, "数据交互错误，请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 添加服务器任务
	 *
	 * @param cacheBook
	 */
	public static void addServiceTask(CacheBook cacheBook) {
		try {
			if (cacheBook != null) {
				// Builds one task whose task id and content id are both pkgId, saving into
				// shelfDir.
				List<Task> taskList = new ArrayList<>();
				Task task = new Task();
				task.setTaskId(cacheBook.getPkgId());
				task.setContentId(cacheBook.getPkgId());
				task.setSavePath(StoragePaths.shelfDir);
				taskList.add(task);
				if (MyApplication.getInstance().onlineService != null) {
					MyApplication.getInstance().onlineService.addTasks(taskList);// 增加下载任务
				}
			}
			// startTasks runs even when cacheBook is null, so a null argument only starts the
			// tasks already queued.
			if (MyApplication.getInstance().onlineService != null) {
				MyApplication.getInstance().onlineService.startTasks();// 启动下载
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
