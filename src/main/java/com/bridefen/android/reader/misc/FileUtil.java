package com.bridefen.android.reader.misc;

import java.io.File;

/**
 * Deletes reader temp folders.
 */
public class FileUtil {

	/** Deletes the file or the folder with everything in it. */
	public static void deleteRecursive(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/** Empties the temp area of a book folder, its "temp" sub-folder; the book stays. */
	public void clearDir(String dir) {
		File temp = new File(dir, "temp");
		File[] children = temp.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
	}

	/** Deletes the folder and all it holds. */
	public void deleteTree(File dir) {
		deleteRecursive(dir);
	}
}
