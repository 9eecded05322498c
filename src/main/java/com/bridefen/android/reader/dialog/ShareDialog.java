/*
 * Lists share targets and, when one is tapped, captures the current reader layout and opens
 * ShareActivity with the chosen target id. The constructor builds shareItems from
 * Reader.shareTypes, or all seven targets when that is null, and binds them to the list. bindEvent
 * then attaches a click handler that starts a ShareTask for the tapped position. ShareTask grabs
 * the screenshot on the UI thread, saves it and starts the activity in share, then closes its
 * loading dialog. extras is shared across tasks: once set, by setExtras or by the first task,
 * later tasks reuse it and do not save a new screenshot.
 */
package com.bridefen.android.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.share.ShareActivity;
import com.bridefen.android.reader.share.ShareUtil;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 截图分享对话框
 * 
 */
public class ShareDialog extends Dialog {
	/**
	 * Each entry is {drawable id, string id}; its position in this list is the index a ShareTask
	 * receives.
	 */
	private List<int[]> shareItems = new ArrayList<int[]>();
	ListView listView;
	private Bundle extras;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.share_dialog);
		setCanceledOnTouchOutside(true);
		if (Reader.shareTypes != null) {
			int length = Reader.shareTypes.length;
			for(int index=0; index<length; ++index) {
				// Each entry is wrapped in an Integer and matched against codes 1 to 7; any other
				// value adds no row.
				switch(new Integer(Reader.shareTypes[index])) {
				case 1:
					shareItems.add(new int[] { R.drawable.sina_icon,R.string.sina });
					break;
				case 2:
					shareItems.add(new int[] { R.drawable.tencent_icon, R.string.qq });
					break;
				case 3:
					shareItems.add(new int[] { R.drawable.renren_icon, R.string.renren });
					break;
				case 4:
					shareItems.add(new int[] { R.drawable.mail_icon, R.string.email });
					break;
				case 5:
					shareItems.add(new int[] { R.drawable.weixin_icon, R.string.weixin });
					break;
				case 6:
					shareItems.add(new int[] { R.drawable.facebook_icon, R.string.facebook });
					break;
				case 7:
					shareItems.add(new int[] { R.drawable.twitter_icon, R.string.twitter });
					break;
				}
			}
		} else {
			// This default order matches the fallback ids 1 to 7 that share assigns by row
			// position.
			shareItems.add(new int[] { R.drawable.sina_icon,R.string.sina });
			shareItems.add(new int[] { R.drawable.tencent_icon, R.string.qq });
			shareItems.add(new int[] { R.drawable.renren_icon, R.string.renren });
			shareItems.add(new int[] { R.drawable.mail_icon, R.string.email });
			shareItems.add(new int[] { R.drawable.weixin_icon, R.string.weixin });
			shareItems.add(new int[] { R.drawable.facebook_icon, R.string.facebook });
			shareItems.add(new int[] { R.drawable.twitter_icon, R.string.twitter });
		}

		listView = (ListView) findViewById(R.id.share_linearLayout);
		List<Map<String, Object>> gridItemList = new ArrayList<Map<String, Object>>();
		for (int[] item : shareItems) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Keys match the adapter's from-array below: "image" binds the drawable id to
			// R.id.item_image and "itemText" binds the label to R.id.item_text.
			map.put("image", item[0]);
			map.put("itemText", context.getString(item[1]));
			gridItemList.add(map);
		}
		SimpleAdapter simpleadapter = new SimpleAdapter(getContext(),
				gridItemList, R.layout.grid_item_image, new String[] { "image",
						"itemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		listView.setAdapter(simpleadapter);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getContext().getString(R.string.weibo_share_to));

		// Drawn behind a row while it is pressed.
		Drawable drawable = context.getResources().getDrawable(R.drawable.share_item_clicked);
		listView.setSelector(drawable);
	}

	public void bindEvent(final Activity activity) {
		setOwnerActivity(activity);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position, later used as the index into shareTypes or into
				// the default ids.
				new ShareTask(activity, arg2).execute();
			}
		});
	}

	/**
	 * 截图并打开分享界面的任务
	 */
	public class ShareTask extends AsyncTask<String, Integer, Integer> {
		public Activity activity;
		public LoadingDialog waitDialog;
		/**
		 * Tapped row position; share uses it to choose the ID extra.
		 */
		public int itemIndex;

		private Bitmap screenshot;

		/**
		 * 任务构造函数
		 * 
		 * @param activity
		 * @param itemIndex
		 */
		public ShareTask(Activity activity, int itemIndex) {
			this.activity = activity;
			this.itemIndex = itemIndex;
		}

		@Override
		protected void onPreExecute() {
			// isShowing refers to the outer share dialog, which is closed before the loading
			// dialog appears.
			if (isShowing()) {
				ShareDialog.this.dismiss();
			}
			// 向用户显示等待窗口
			waitDialog = new LoadingDialog(activity);
			waitDialog.show();
			// 获取当前屏幕截图
			Reader.currentLayout.setDrawingCacheEnabled(true);
			Reader.currentLayout.buildDrawingCache();
			screenshot = Reader.currentLayout.getDrawingCache();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return share(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissWaitDialog(result);
		}

		protected Integer share(String... params) {
			// Only a task that finds extras unset saves the screenshot and records its IMAGE path.
			// A Bundle preset by setExtras is used as given, with no screenshot saved and no IMAGE
			// entry added here.
			if (extras == null) {
				extras = new Bundle();
				// 保存截图
				ShareUtil.saveBitmap(screenshot);
				extras.putString("IMAGE", StoragePaths.shotsDir + "shots.jpg");
			}

			Intent it = new Intent(activity, ShareActivity.class);
			// Example: tapping row 2 with shareTypes null puts ID 3, the renren entry of the
			// default list; with shareTypes set it puts shareTypes[2].
			switch(itemIndex) {
			case 0:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[0]));
				else
					extras.putInt("ID", 1);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 1:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[1]));
				else
					extras.putInt("ID", 2);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 2:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[2]));
				else
					extras.putInt("ID", 3); 
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 3:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[3]));
				else
					extras.putInt("ID", 4);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 4:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[4]));
				else
					extras.putInt("ID", 5);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 5:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[5]));
				else
					extras.putInt("ID", 6);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			case 6:
				if(Reader.shareTypes != null)
					extras.putInt("ID", new Integer(Reader.shareTypes[6]));
				else
					extras.putInt("ID", 7);
				it.putExtras(extras);
				activity.startActivity(it);
				break;
			}
			// Transition depends on layout: slide in from the left on phones, fade otherwise.
			if (ReaderConfig.isPhoneLayout) {
				activity.overridePendingTransition(R.anim.push_left_in, 0);
			} else {
				activity.overridePendingTransition(R.anim.fade_in, 0);
			}
			// The result is only passed to dismissWaitDialog, which ignores it.
			return 0;
		}

		protected void dismissWaitDialog(Integer result) {
			waitDialog.dismiss();
		}
	}

	/**
	 * Call before a task runs to supply the Bundle sent to ShareActivity; the task then writes the
	 * ID entry into this same Bundle.
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

}
