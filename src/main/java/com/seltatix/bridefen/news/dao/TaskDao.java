/*
 * Persists download tasks as TaskInfo rows in the shared database. Instance methods reuse one
 * DbManager taken in the constructor and work with whole TaskInfo objects, including bulk saves
 * from the live download map and splits into finished and unfinished lists. The static methods
 * open the database on each call and look rows up by task_id. Database errors are printed and
 * swallowed, so failures show up as null, false or no change.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;
import android.util.SparseArray;

import com.seltatix.bridefen.news.down.DownloadInfo;
import com.seltatix.bridefen.news.down.DownloadState;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class TaskDao {

	/**
	 * Fetched once in the constructor and shared by every instance method.
	 */
	private DbManager db;

	public TaskDao(Context context) {
		db = x.getDb(DbConfig.getDaoConfig());
	}

	public void saveBinding(TaskInfo task) {
		try {
			// saveBindingId inserts the row and writes the generated id back into the task object.
			db.saveBindingId(task);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveOrUpdateTask(TaskInfo task) {
		try {
			// saveOrUpdate replaces the row with the same id or inserts a new one.
			db.saveOrUpdate(task);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveTasks(SparseArray<DownloadInfo> downloadInfo) {
		// A null map is ignored, and an empty one leads to no database call.
		if (downloadInfo == null) {
			return;
		}
		List<TaskInfo> list = new ArrayList<TaskInfo>();
		int size = downloadInfo.size();
		// Tasks are collected in the SparseArray's key order and written together in one
		// saveOrUpdate call.
		for (int i = 0; i < size; i++) {
			TaskInfo task = downloadInfo.valueAt(i).getTaskInfo();
			list.add(task);
		}
		try {
			if (list.size() > 0) {
				db.saveOrUpdate(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteTask(TaskInfo task) {
		try {
			db.delete(task);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<TaskInfo> getUnfinishedTasks() {
		List<TaskInfo> list = null;
		try {
			// Both list methods read the whole table and filter in memory. With no rows or on an
			// error they return null; otherwise they return a list that may be empty.
			list = db.selector(TaskInfo.class).findAll();
			if (list != null && list.size() > 0) {
				List<TaskInfo> unfinishedList = new ArrayList<TaskInfo>();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					TaskInfo task = list.get(i);
					// The stored int state is mapped back through DownloadState.valueOf before the
					// comparison.
					if (DownloadState.valueOf(task.getState()) != DownloadState.FINISHED) {
						unfinishedList.add(task);
					}
				}
				return unfinishedList;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<TaskInfo> getFinishedTasks() {
		List<TaskInfo> list = null;
		try {
			list = db.selector(TaskInfo.class).findAll();
			if (list != null && list.size() > 0) {
				List<TaskInfo> finishedList = new ArrayList<TaskInfo>();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					TaskInfo task = list.get(i);
					if (DownloadState.valueOf(task.getState()) == DownloadState.FINISHED) {
						finishedList.add(task);
						// Each finished task is logged with its type, name and file path.
						Logger.logWarn("DownloadOperation", "task.getType() = " + task.getType() + "type.getName() = " + task.getName() + "task.getFilePath = "
								+ task.getFilePath());
					}
				}
				return finishedList;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// ==================================static==================================
	// 判断任务是否存在
	public static boolean hasTask(Context context, int taskid) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			// hasTask and hasTaskRecord run the same query and give the same answer: whether any
			// row has this task_id.
			TaskInfo taskInfo = db.selector(TaskInfo.class).where("task_id", "==", taskid).findFirst();
			if (taskInfo != null) {
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断任务状态是否为2
	public static boolean isTaskFinished(Context context, int taskid) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			TaskInfo taskInfo = db.selector(TaskInfo.class).where("task_id", "==", taskid).findFirst();
			if (taskInfo != null) {
				// True only when a row exists and its stored state is FINISHED's value.
				if (taskInfo.getState() == DownloadState.FINISHED.value()) {
					return true;
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断是否有任务记录
	public static boolean hasTaskRecord(Context context, int taskid) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			TaskInfo taskInfo = db.selector(TaskInfo.class).where("task_id", "==", taskid).findFirst();
			if (taskInfo != null) {
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 根据taskid查询一个Task
	public static TaskInfo getTask(Context context, int taskid) {
		TaskInfo taskInfo = null;
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			// Returns the first row with this task_id, or null if there is none or the query
			// fails.
			taskInfo = db.selector(TaskInfo.class).where("task_id", "==", taskid).findFirst();
			if (taskInfo != null) {
				return taskInfo;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 更新extract字段
	public static void updateExtract(Context context, TaskInfo taskInfo, boolean isExtract) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			// Only the extract column of rows with this task's id changes; the passed object
			// itself is not updated.
			db.update(TaskInfo.class, WhereBuilder.b("task_id", "==", taskInfo.getTaskID()), new KeyValue("extract", isExtract));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 读取extract字段
	public static boolean isExtract(Context context, int taskid) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		boolean isExtract = false;
		try {
			TaskInfo taskInfo = db.selector(TaskInfo.class).where("task_id", "==", taskid).findFirst();
			if (taskInfo != null) {
				// Stays false when no row exists or the query fails.
				isExtract = taskInfo.isExtract();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExtract;
	}

	// 根据taskid删除一个Task
	public static void deleteTaskById(Context context, int taskid) {
		DbManager db = x.getDb(DbConfig.getDaoConfig());
		try {
			// Removes every row with this task_id. Finding no matching row is not an error.
			db.delete(TaskInfo.class, WhereBuilder.b("task_id", "==", taskid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
