package com.seltatix.bridefen.news.down;

/**
 * State of a download task; TaskInfo stores it as its int value.
 */
public enum DownloadState {
	WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

	private final int value;

	DownloadState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * The state stored as value, STOPPED for a value no state has.
	 */
	public static DownloadState valueOf(int value) {
		switch (value) {
		case 0:
			return WAITING;
		case 1:
			return STARTED;
		case 2:
			return FINISHED;
		case 3:
			return STOPPED;
		case 4:
			return ERROR;
		default:
			return STOPPED;
		}
	}
}
