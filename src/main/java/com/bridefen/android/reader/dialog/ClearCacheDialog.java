/*
 * Confirms and performs deletion of the news cache directory. The constructor measures the
 * directory with calculateSize and shows the total in megabytes. The positive button closes this
 * dialog, shows a ProgressDialog and runs deleteDir on a new thread. That thread posts one Message
 * carrying a "msg" string to handler, which closes the progress dialog and shows the string as a
 * toast, so progressDialog must be assigned before the thread starts.
 */
package com.bridefen.android.reader.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.AppConfig;
import com.bridefen.android.pad.test.R;

import java.io.File;
import java.io.IOException;

/**
 * 清除缓存
 * 
 */
public class ClearCacheDialog extends Dialog {
	private ProgressDialog progressDialog;

	public ClearCacheDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vc_reader_news_clear_cache_dialog);
		setCanceledOnTouchOutside(true);
		TextView message = (TextView) findViewById(R.id.message);
		Button positiveButton = (Button) findViewById(R.id.positiveButton);
		Button negativeButton = (Button) findViewById(R.id.negativeButton);

		// Stays 0 if measuring throws, for example when the directory is missing, so the prompt
		// then shows 0.0M.
		long cacheSize = 0;
		final File cacheDir = new File(AppConfig.getNewsDir(getContext()));
		try {
			// The prompt rounds this to one decimal in MB: 1,572,864 bytes is 1.5 MB, times 10 is
			// 15.0, rounded to 15, divided by 10 gives 1.5, shown as 1.5M.
			cacheSize = calculateSize(cacheDir);
		} catch (Exception e) {
			
		}

		// 以MB为单位显示，保留一位小数
		message.setText(getContext().getString(
				R.string.vc_reader_news_clear_cache_yes_or_no)
				+ (Math.round((cacheSize / (1024.0 * 1024.0)) * 10.0) / 10.0F)
				+ "M");

		negativeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		positiveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With no directory the click does nothing and this dialog stays open.
				if(!cacheDir.exists()){
					return;
				}
				dismiss();
				progressDialog = new ProgressDialog(getContext());
				progressDialog.show();
				// Deletion runs off the UI thread; the result returns through handler, which
				// belongs to the thread that built this dialog.
				new Thread(new Runnable() {
					public void run() {
						Message message = new Message();
						Bundle data = new Bundle();
						try {
							deleteDir(cacheDir);
						} catch (Exception e) {
							data.putString("msg", getContext().getString(
									R.string.vc_reader_news_clear_cache_fail));
							message.setData(data);
							handler.sendMessage(message);
							// Returning here keeps the success message from following a failure,
							// so each run posts exactly one message.
							return;
						}
						data.putString("msg", getContext().getString(
								R.string.vc_reader_news_clear_cache_success));
						message.setData(data);
						handler.sendMessage(message);
					}
				}).start();
			}
		});

	}

	/**
	 * Sums file lengths by depth-first recursion into subdirectories; throws
	 * IllegalArgumentException when dir cannot be listed, which covers a missing path or a plain
	 * file.
	 */
	public long calculateSize(File dir) throws Exception {
		long size = 0;
		File[] childrenFiles = dir.listFiles();
		if (childrenFiles == null) {
			throw new IllegalArgumentException("not a directory: " + dir);
		}
		for (int i = 0; i < childrenFiles.length; i++) {
			File file = childrenFiles[i];
			if (file.isDirectory()) {
				size += calculateSize(file);
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * Empties dir depth-first, emptying each subdirectory before deleting it, since File.delete
	 * fails on a non-empty directory. dir itself is kept, and the first failed delete throws
	 * IOException, leaving the remaining entries in place.
	 */
	public void deleteDir(File dir) throws Exception {
		File[] childrenFiles = dir.listFiles();
		if (childrenFiles == null) {
			throw new IllegalArgumentException("not a directory: " + dir);
		}
		for (int i = 0; i < childrenFiles.length; i++) {
			File file = childrenFiles[i];
			if (file.isDirectory()) {
				deleteDir(file);
			}
			if(!file.delete()){
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			// This is the dialog shown by the positive button before the worker thread started.
			progressDialog.dismiss();
			super.handleMessage(msg);
			String messageStr = msg.getData().getString("msg");
			Toast.makeText(getContext(), messageStr, Toast.LENGTH_SHORT).show();
		}
	};
}
