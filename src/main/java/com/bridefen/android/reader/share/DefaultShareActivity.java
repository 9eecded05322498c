/*
 * Lets the user edit a share text, optionally with an image, and hands both to the system share
 * chooser. onCreate reads the "CONTENT" and "IMAGE" extras, decodes the image for a preview,
 * appends an app-name line to the text and keeps a character counter. The share button builds an
 * ACTION_SEND intent, starts the chooser and finishes. sharedText and shareTitle are static and
 * outlive one instance, so finish clears sharedText before the next launch.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.ReaderConfig;

import java.io.File;

public class DefaultShareActivity extends Activity {
	private static EditText textInput;
	private TextView remainingView;

	private static String logTag = "WeiboShareActivity";
	/**
	 * Used only for the counter; the input is not cut off at this length.
	 */
	final int maxLength = 140;
	int remainingCount = 140;
	String imagePath = null;
	private Bitmap shareImage;
	private ImageView imagePreview;
	/**
	 * Static, so without the reset in finish each launch would append the app-name line to the
	 * text left by the previous one.
	 */
	private static String sharedText = "";
	private static int shareType = 0;

	@Override
	public void onCreate(Bundle icicle) {
		ReaderConfig.loadFromResources(this);
		if (ReaderConfig.isPhoneLayout) {
			this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		super.onCreate(icicle);
		// 请求无标题的
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v(logTag, "----------------:" + ReaderConfig.isPhoneLayout);
		if (ReaderConfig.isPhoneLayout) {
			setContentView(R.layout.phone_weibo_share_text);
		} else {
			setContentView(R.layout.weibo_share_text);
		}

		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			if (extras.containsKey("CONTENT")) {
				sharedText = extras.getString("CONTENT");
			}
			if (extras.containsKey("IMAGE")) {
				imagePath = extras.getString("IMAGE");
			}
			imagePreview = (ImageView) this.findViewById(R.id.weibo_share_image); // 屏幕截图预览
			// An empty path skips decoding, and a file that fails to decode also leaves shareImage
			// null; both fall through to text-only sharing with the preview hidden.
			if ((imagePath != null) && !imagePath.equalsIgnoreCase("")) {
				shareImage = BitmapFactory.decodeFile(imagePath);

			}
			if (shareImage == null) {
				// 截图有问题，则直接分享文本
				imagePath = null;
				imagePreview.setVisibility(View.GONE);
			} else {
				imagePreview.setImageBitmap(shareImage);
			}
			// shareTitle is set only when extras exist; otherwise the static keeps any earlier
			// value.
			shareTitle = this.getString(R.string.weibo_share);
		}

		remainingView = (TextView) this.findViewById(R.id.text_remain);

		// The counter is shown only for types 1, 2 and 7; here shareType keeps its initial 0.
		if (shareType != 7 && shareType != 1 && shareType != 2) {
			remainingView.setVisibility(View.GONE);
		}
		textInput = (EditText) findViewById(R.id.edit_text);
		sharedText += String.format(getString(R.string.weibo_share_text_format), getString(R.string.app_name));
		textInput.setText(sharedText);
		// For example, a 30-character text leaves 140 - 30 = 110; a text longer than 140 gives a
		// negative count.
		remainingCount = maxLength - textInput.getText().length();

		// 剩余字数
		final String remainingFormat = getString(R.string.weibo_remaining_number_words);
		remainingView.setText(String.format(remainingFormat, Integer.valueOf(remainingCount)));
		// onTextChanged recomputes the count and afterTextChanged displays it; beforeTextChanged
		// shows the count from before the edit.
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				remainingView.setText(String.format(remainingFormat, Integer.valueOf(remainingCount)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				remainingView.setText(String.format(remainingFormat, Integer.valueOf(remainingCount)));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				remainingCount = maxLength - textInput.getText().length();
			}
		});

		final Button button = (Button) this.findViewById(R.id.weibo_share);

		Button share_back = (Button) this.findViewById(R.id.newsfavilatelisttitle_back);
		share_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final TextView bind = (TextView) this.findViewById(R.id.Bind);
		TextView share_tv = (TextView) this.findViewById(R.id.newsfavilatelisttitle_title);
		share_tv.setText(shareTitle);

		bind.setText(this.getString(R.string.weibo_binded));
		button.setBackgroundResource(R.drawable.submit);
		button.setText(this.getString(R.string.weibo_share));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = textInput.getText().toString();
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// With an image, empty text is replaced by the default share string. The png type
				// and stream are added only if the file still exists; otherwise the intent carries
				// only the subject and text extras.
				if (null != imagePath) {
					if (TextUtils.isEmpty(content)) {
						content = getString(R.string.weibo_share);
					}

					File file = new File(imagePath);
					if (file != null && file.exists() && file.isFile()) {
						intent.setType("image/png");
						Uri u = Uri.fromFile(file);
						intent.putExtra(Intent.EXTRA_STREAM, u);
					}

					intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
					intent.putExtra(Intent.EXTRA_TEXT, content);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The screen finishes right after the chooser opens, before the user picks a
					// target.
					DefaultShareActivity.this.startActivity(Intent.createChooser(intent, "Share"));
					DefaultShareActivity.this.finish();

				} else {
					// Text-only sharing refuses empty text with a toast and leaves the screen
					// open.
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(DefaultShareActivity.this, getString(R.string.share_cannot_null), Toast.LENGTH_SHORT).show();
					} else {
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
						intent.putExtra(Intent.EXTRA_TEXT, content);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DefaultShareActivity.this.startActivity(Intent.createChooser(intent, "Share"));
						DefaultShareActivity.this.finish();
					}
				}
			}
		});
	}

	private static String shareTitle;

	@Override
	public void finish() {
		// Reset before super.finish so the static text does not carry over into the next launch.
		sharedText = "";
		super.finish();
		if (ReaderConfig.isPhoneLayout) {
			overridePendingTransition(0, R.anim.push_right_out);
		} else {
			overridePendingTransition(0, R.anim.fade_out);
		}
	}
}
