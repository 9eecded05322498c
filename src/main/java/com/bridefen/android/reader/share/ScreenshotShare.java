/*
 * Captures the reader's current layout as a bitmap and opens DefaultShareActivity with it.
 * shareScreenshot runs a ScreenshotTask: onPreExecute shows a loading dialog and grabs the
 * layout's drawing cache on the UI thread, doInBackground saves it through ShareUtil, and
 * onPostExecute starts the share screen with the "IMAGE" path in the Bundle.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.LoadingDialog;

public class ScreenshotShare {
	// 截图只保存一次，之后的分享复用同一个Bundle
	private Bundle extras;

	public void shareScreenshot(Context context) {
		ScreenshotTask screenshotTask = new ScreenshotTask(context);
		screenshotTask.execute(new String[] {});

	}

	public class ScreenshotTask extends AsyncTask<Object, Object, Object> {
		public LoadingDialog progressDialog;
		public Context context;
		private Bitmap screenshot;

		public ScreenshotTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(context);
			progressDialog.show();

			// The drawing cache is read here because views must be touched on the UI thread; the
			// bitmap is saved later in the background.
			Reader.currentLayout.setDrawingCacheEnabled(true);
			Reader.currentLayout.buildDrawingCache();
			screenshot = Reader.currentLayout.getDrawingCache();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return captureScreen((String[]) params);
		}

		protected Integer captureScreen(String... path) {
			if (extras == null) {
				extras = new Bundle();
				ShareUtil.saveBitmap(screenshot);
				extras.putString("IMAGE", StoragePaths.shotsDir + "shots.jpg");
			}
			return Integer.valueOf(0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showShareScreen((Integer) result);
		}

		protected void showShareScreen(Integer result) {
			// context must be an Activity, since the transition call casts it; the dialog is
			// dismissed only after the share screen has been started.
			Intent intent = new Intent(context, DefaultShareActivity.class);
			intent.putExtras(extras);
			context.startActivity(intent);
			if (ReaderConfig.isPhoneLayout) {
				((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
			}
			else {
				((Activity) context).overridePendingTransition(R.anim.fade_in, 0);
			}
			progressDialog.dismiss();
		}
	}
}
