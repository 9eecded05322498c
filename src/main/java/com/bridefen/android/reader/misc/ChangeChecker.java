package com.bridefen.android.reader.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bridefen.android.reader.common.PopupManager;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a new page picture. The picture of a page is replaced by a file of the same name under
 * cameraDir (see PopupManager.generateFileName), which the background layer prefers; when it is
 * in place the current page is drawn again.
 */
public class ChangeChecker {

	/**
	 * After the camera wrote its photo: true when the file is there and the page was redrawn.
	 */
	public static boolean isChanged(String pageId) {
		if (pageId == null) {
			return false;
		}
		File photo = new File(StoragePaths.cameraDir, PopupManager.getInstance().generateFileName());
		if (!photo.isFile() || photo.length() == 0) {
			return false;
		}
		redraw();
		return true;
	}

	/**
	 * After a picture was chosen in the gallery: copies it into place and redraws the page.
	 */
	public static boolean isChanged(Context context, Intent intent, String pageId) {
		if (pageId == null || intent == null || intent.getData() == null) {
			return false;
		}
		Uri uri = intent.getData();
		File photo = new File(StoragePaths.cameraDir, PopupManager.getInstance().generateFileName());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			photo.getParentFile().mkdirs();
			out = new FileOutputStream(photo);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			photo.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		redraw();
		return true;
	}

	private static void redraw() {
		if (Reader.currentLayout != null && Reader.currentLayout.getContext() instanceof Reader) {
			((Reader) Reader.currentLayout.getContext()).reloadCurrentPage();
		}
	}
}
