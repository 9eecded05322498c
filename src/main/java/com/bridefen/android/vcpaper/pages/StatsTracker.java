package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.util.Log;

import com.bridefen.android.reader.layout.BookInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 阅读统计：把看过的版面标题按时间记到应用目录下的 paper_stats.log
 */
public class StatsTracker {
	private static StatsTracker instance;
	private File logFile;

	public static synchronized StatsTracker getInstance() {
		if (instance == null) {
			instance = new StatsTracker();
		}
		return instance;
	}

	public void attach(Context context, BookInfo bookInfo) {
		this.logFile = new File(context.getFilesDir(), "paper_stats.log");
	}

	public static void trackTitle(String title) {
		File file = getInstance().logFile;
		if (file == null || title == null) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(System.currentTimeMillis() + "\t" + title + "\n");
		} catch (IOException e) {
			Log.d("StatsTracker", "track failed: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
