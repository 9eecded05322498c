package com.seltatix.bridefen.reader.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.reader.loader.BitmapUtils;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪界面：拖动选框选择区域，确定后保存裁剪图到输出地址并记录裁剪矩形。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private CropImageView cropView;
	private TextView cancelButton;
	private TextView doneButton;
	private Bitmap bitmap;
	private int sampleSize = 1;
	private Uri outputUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri source = intent.getData();
		outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		cropView = new CropImageView(this);
		root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = createButton("取消");
		doneButton = createButton("确定");
		bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		String path = source != null ? source.getPath() : null;
		if (path != null && new File(path).exists()) {
			sampleSize = BitmapUtils.calculateSampleSize(path, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap == null) {
			ToastUtils.show("图片加载失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView.setImageBitmap(bitmap);
	}

	private TextView createButton(String text) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 30, 0, 30);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == doneButton) {
			saveCrop();
		}
	}

	private void saveCrop() {
		RectF rect = cropView.getCropRect();
		int left = Math.max(0, (int) rect.left);
		int top = Math.max(0, (int) rect.top);
		int right = Math.min(bitmap.getWidth(), (int) rect.right);
		int bottom = Math.min(bitmap.getHeight(), (int) rect.bottom);
		if (right - left <= 0 || bottom - top <= 0) {
			return;
		}
		// The rectangle is reported in pixels of the source file, undoing the sampling.
		CropHelper.setCropRect(left * sampleSize, top * sampleSize, right * sampleSize, bottom * sampleSize);

		if (outputUri != null && outputUri.getPath() != null) {
			Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
			FileOutputStream out = null;
			try {
				File file = new File(outputUri.getPath());
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
				if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					throw new IOException("compress failed");
				}
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.show("图片保存失败");
				setResult(RESULT_CANCELED);
				finish();
				return;
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
				}
			}
		}
		Intent data = new Intent();
		data.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		setResult(RESULT_OK, data);
		finish();
	}
}
