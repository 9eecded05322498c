package com.bridefen.android.reader.stats;

import com.bridefen.android.reader.commonitem.BookItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading log, kept when logging is on (ReaderConfig.logEnabled): one line per page shown, "time
 * TAB version TAB page index TAB page id TAB page title", appended to the log file. Nothing is
 * written before init has been called with a log path.
 */
public class StatsRecorder {

	private static StatsRecorder instance;
	private String logPath;
	private String version = "";
	private boolean ready;

	public static synchronized StatsRecorder getInstance() {
		if (instance == null) {
			instance = new StatsRecorder();
		}
		return instance;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	/** Makes the folder of the log file; the log stays off when there is no path. */
	public void init() {
		if (logPath == null || logPath.length() == 0) {
			ready = false;
			return;
		}
		File parent = new File(logPath).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		ready = true;
	}

	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}

	public void setCurrentItem(int index, BookItem item) {
		if (!ready || item == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(logPath, true);
			writer.write(time + "\t" + version + "\t" + index + "\t" + item.getId() + "\t"
					+ (item.getTitle() == null ? "" : item.getTitle()) + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
