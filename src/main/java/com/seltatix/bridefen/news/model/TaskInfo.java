package com.seltatix.bridefen.news.model;

import com.seltatix.bridefen.news.down.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "task")
public class TaskInfo {

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "task_id")
	private int taskID;
	@Column(name = "name")
	private String name;
	@Column(name = "state")
	private int state;
	// 1: a product package (.dmm) saved under StoragePaths.getProductPath(), the only kind the app downloads
	@Column(name = "type")
	private int type = 1;
	@Column(name = "producttype")
	private int producttype;
	@Column(name = "url")
	private String url;
	@Column(name = "file_path")
	private String filePath;
	@Column(name = "user_name")
	private String userName;
	@Column(name = "icon_url")
	private String iconUrl;
	@Column(name = "progress")
	private long progress;
	@Column(name = "file_length")
	private long fileLength;
	@Column(name = "extract")
	private boolean extract;
	// the xUtils defaults: resume a partial file, keep the given file name
	@Column(name = "auto_resume")
	private boolean autoResume = true;
	@Column(name = "auto_rename")
	private boolean autoRename;

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public int getProducttype() {
		return producttype;
	}

	public void setProducttype(int producttype) {
		this.producttype = producttype;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isExtract() {
		return extract;
	}

	public void setExtract(boolean extract) {
		this.extract = extract;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setState(DownloadState state) {
		this.state = state.value();
	}
}
