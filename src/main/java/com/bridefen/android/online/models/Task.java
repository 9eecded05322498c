package com.bridefen.android.online.models;

import java.io.Serializable;

/**
 * 在线下载任务：taskId 即包ID，contentId 即书籍ID，savePath 为书架目录
 */
public class Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private int taskId;
	private int contentId;
	private String savePath;

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getPkgId() {
		return taskId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getBookId() {
		return contentId;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
