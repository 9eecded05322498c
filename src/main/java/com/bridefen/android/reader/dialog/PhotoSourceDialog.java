/*
 * Offers a two-entry grid for picking a photo source: take a picture with the camera or choose one
 * from the gallery. The constructor fills the grid from options. bindEvent must then be called
 * with the activity that will receive the results, since only it attaches the click handler.
 * Position 0 starts a capture with request code 2 that writes into a new file under the camera
 * directory. Position 1 starts an image picker with request code 3. Both need mounted external
 * storage and show a toast otherwise.
 */
package com.bridefen.android.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.common.PopupManager;
import com.bridefen.android.reader.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找图的方式 ： 从相机拍摄或者从图库选取
 * 
 */
public class PhotoSourceDialog extends Dialog{
	private GridView optionGrid;
	/**
	 * Each entry holds a string resource id at index 0; list order sets the grid position and so
	 * which switch branch a tap runs.
	 */
	private List<int[]> options = new ArrayList<int[]>();

	public PhotoSourceDialog(Context context) {
		super(context);
		options.add(new int[] { R.string.bg_change_from_camera });
		options.add(new int[] { R.string.bg_change_from_gallery });
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_dialog);
		setCanceledOnTouchOutside(true);
		populateOptions();
	}

	private void populateOptions() {
		List<Map<String, Object>> imgList = new ArrayList<Map<String, Object>>();
		// Each map uses the key "text" to match the adapter's from-array, which binds it to
		// R.id.item_text.
		for (int[] i : options) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", getContext().getString(i[0]));
			imgList.add(map);
		}
		SimpleAdapter simpleadapter = new SimpleAdapter(getContext(), imgList,
				R.layout.grid_item_text, new String[] { "text" },
				new int[] { R.id.item_text });
		optionGrid = (GridView) findViewById(R.id.mygridview);
		optionGrid.setAdapter(simpleadapter);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getContext().getString(R.string.bg_change_type));
		
	}

	public void bindEvent(final Activity activity) {
		setOwnerActivity(activity);
		optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The dialog closes before either choice is handled, so it is gone even when a
				// toast then reports a problem.
				PhotoSourceDialog.this.dismiss();
				switch (arg2) {
				case 0:
					// 从相机拍摄
					try {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File myCamera = new File(StoragePaths.cameraDir);
							if (!myCamera.exists()) {
								// mkdir creates only the last path level, so this step succeeds
								// only when the parent directories already exist.
								myCamera.mkdir();
							}
							File pic = new File(StoragePaths.cameraDir,
									PopupManager.getInstance().generateFileName());
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE, null);
							// With EXTRA_OUTPUT the camera app is asked to write the full image to
							// pic instead of returning it in the result.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(pic));
							activity.startActivityForResult(intent, 2);
						} else {
							Toast.makeText(
									activity,
									activity.getString(R.string.SD_card_miss),
									Toast.LENGTH_SHORT).show();
						}
					} catch (ActivityNotFoundException anf) {
						// Reached when no installed app handles the capture intent.
						Toast.makeText(
								activity,
								activity.getString(R.string.start_program_fail),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// 从手机图库中选取图片
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent albumIntent = new Intent();
						// Any image type is accepted; the chosen item returns to the activity
						// under request code 3.
						albumIntent.setType("image/*");
						albumIntent
								.setAction(Intent.ACTION_GET_CONTENT);
						activity.startActivityForResult(albumIntent, 3);
					} else {
						Toast.makeText(activity,
								activity.getString(R.string.SD_card_miss),
								Toast.LENGTH_SHORT).show();
					}
					break;

				}
			}
		});
	}
}
