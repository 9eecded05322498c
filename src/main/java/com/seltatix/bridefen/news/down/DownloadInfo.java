/*
 * Pairs one TaskInfo with the Cancelable of its running request and two listeners: a fixed inner
 * listener that the download reports to, and an optional outer callback that can be swapped. The
 * inner listener logs each event, copies progress onto the TaskInfo, sets the task state only
 * while a request exists, then forwards the event to the callback if one is set. taskInfo must be
 * set before any event arrives, because every handler except onStart reads it.
 */
package com.seltatix.bridefen.news.down;

import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.util.Logger;

import java.io.File;

import org.xutils.common.Callback;

public class DownloadInfo {

    private TaskInfo taskInfo;// 任务
    private DownloadListener listener;// 监听器
    /**
     * Can be replaced at any time through setCallback, so every forward checks it for null. It is
     * volatile so the download side sees the latest value.
     */
    private volatile DownloadListener callback;
    /**
     * Null until DownloadManager starts a request. Tasks restored by loadTasks keep it null until
     * resumed, and the inner listener changes state only when it is set.
     */
    private Callback.Cancelable cancelable;

    public DownloadInfo() {
        // Built at once so getListener never returns null, even before a task is attached.
        initListener();
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public DownloadListener getCallback() {
        return callback;
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public Callback.Cancelable getCancelable() {
        return cancelable;
    }

    /**
     * Calling this again replaces the listener. A download that is already running keeps reporting
     * to the old instance.
     */
    public void initListener() {
        this.listener = new DownloadListener() {
            @Override
            public void onStart() {
                Logger.logWarn("DownloadInfo", "onStart download...");
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onProgress(long total, long current, boolean isDownloading) {
                Logger.logWarn("DownloadInfo", taskInfo.getName() + "onLoading download... " + current + "/" + total);
                // Stores the raw counts, for example 512 of 2048 bytes gives progress 512 and
                // length 2048.
                taskInfo.setProgress(current);
                taskInfo.setFileLength(total);
                if (cancelable != null) {
                    taskInfo.setState(DownloadState.STARTED);
                }
                if (callback != null) {
                    callback.onProgress(total, current, isDownloading);
                }
            }

            @Override
            public void onFileSuccess(File result) {
                Logger.logWarn("DownloadInfo", "onSuccess download...");
                if (cancelable != null) {
                    taskInfo.setState(DownloadState.FINISHED);
                }
                if (callback != null) {
                    callback.onFileSuccess(result);
                }
            }

            @Override
            public void onStopped() {
                Logger.logWarn("DownloadInfo", "onCancelled download...");
                if (cancelable != null) {
                    taskInfo.setState(DownloadState.STOPPED);
                }
                if (callback != null) {
                    callback.onStopped();
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.logWarn("DownloadInfo", "onFailure download..." + error);
                if (cancelable != null) {
                    // Failure records STOPPED here. DownloadCallback.onError then overwrites it
                    // with ERROR before saving.
                    taskInfo.setState(DownloadState.STOPPED);
                }
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

        };

    }
}
