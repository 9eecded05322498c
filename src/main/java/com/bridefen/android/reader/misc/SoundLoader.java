package com.bridefen.android.reader.misc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a page sound from the book (a file, an asset, or bytes read through FileStorage for an
 * encrypted book, which are first written to the temp folder) and starts it at the position.
 */
public class SoundLoader {

	public void load(Context context, BookInfo bookInfo, String path, SoundPlayer player, int position) {
		if (path == null || path.length() == 0 || player == null) {
			return;
		}
		try {
			player.mediaPlayer.reset();
			if (bookInfo.getStorageMode() == 1) {
				byte[] data = FileStorage.readBytes(context, bookInfo.getType(), bookInfo.getBookId(),
						bookInfo.getBasePath() + path);
				if (data == null) {
					return;
				}
				File temp = new File(StoragePaths.tempDir, new File(path).getName());
				temp.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(temp);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				player.mediaPlayer.setDataSource(temp.getAbsolutePath());
			} else if (bookInfo.getType() == 1) {
				File file = new File(bookInfo.getBasePath() + path);
				if (!file.isFile()) {
					return;
				}
				player.mediaPlayer.setDataSource(file.getAbsolutePath());
			} else {
				AssetFileDescriptor fd = context.getAssets().openFd(bookInfo.getBasePath() + path);
				try {
					player.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				} finally {
					fd.close();
				}
			}
			player.mediaPlayer.prepare();
			player.play(position);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
