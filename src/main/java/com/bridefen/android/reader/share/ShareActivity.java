/*
 * Composes a post for one share service and sends it through that service's client. The "ID" extra
 * selects the service: ServiceFactory builds a ShareAbstract and the id picks the title. If the
 * client is missing or not valid, the button opens AuthActivity for a result, and onActivityResult
 * switches the controls to their bound look. Otherwise it sends the text, with the image path if
 * one decoded, and onShareDone closes the progress dialog and finishes on success.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.bridefen.share.ServiceFactory;
import com.bridefen.share.ShareAbstract;
import com.bridefen.share.ShareCallback;

public class ShareActivity extends Activity implements ShareCallback {
	private static EditText textInput;
	private TextView remainingView;
	ProgressDialog progressDialog;
	private static String logTag = "WeiboShareActivity";
	final int maxLength = 140;
	int remainingCount = 140;
	String imagePath = null;
	private Bitmap shareImage;
	private ImageView imagePreview;
	private static String sharedText = "";
	/**
	 * Static, so a launch without an "ID" extra keeps the previous instance's type while
	 * shareClient stays null.
	 */
	private static int shareType = 0;
	ShareAbstract shareClient = null;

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
		}
		else {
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
			// An empty path or an image that fails to decode leaves shareImage null, so the post
			// falls back to text only.
			if ((imagePath != null) && !imagePath.equalsIgnoreCase("")) {
				shareImage = BitmapFactory.decodeFile(imagePath);

			}
			if (shareImage == null) {
				// 截图有问题，则直接分享文本
				imagePath = null;
				imagePreview.setVisibility(View.GONE);
			}
			else {
				imagePreview.setImageBitmap(shareImage);
			}

			// Ids 1 to 7 each pick a title; any other id still gets a client but leaves the static
			// shareTitle at its previous value.
			if (extras.containsKey("ID")) {
				shareType = extras.getInt("ID");
				shareClient = ServiceFactory.getInstance().create(this, shareType);

				if (shareType == 1) {
					shareTitle = this.getString(R.string.weibo_sina_share);
				}
				else if (shareType == 2) {
					shareTitle = this.getString(R.string.weibo_qq_share);
				}
				else if (shareType == 3) {
					shareTitle = this.getString(R.string.renren_share);
				}
				else if (shareType == 4) {
					shareTitle = this.getString(R.string.email_share);
				}
				else if (shareType == 5) {
					shareTitle = this.getString(R.string.weixin_share);
				}
				else if (shareType == 6) {
					shareTitle = this.getString(R.string.facebook_share);
				}
				else if (shareType == 7) {
					shareTitle = this.getString(R.string.twitter_share);
				}
			}
		}

		remainingView = (TextView) this.findViewById(R.id.text_remain);

		// The counter is shown only for types 1, 2 and 7.
		if (shareType != 7 && shareType != 1 && shareType != 2)
			remainingView.setVisibility(View.GONE);

		textInput = (EditText) findViewById(R.id.edit_text);
		sharedText += String.format(getString(R.string.weibo_share_text_format), getString(R.string.app_name));
		textInput.setText(sharedText);
		remainingCount = maxLength - textInput.getText().length();

		// 剩余字数
		final String remainingFormat = getString(R.string.weibo_remaining_number_words);
		remainingView.setText(String.format(remainingFormat, Integer.valueOf(remainingCount)));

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

		// The bind label and button reflect whether the client is already valid: share now, or log
		// in and bind first.
		if (shareClient != null && shareClient.isValid()) {
			bind.setText(this.getString(R.string.weibo_binded));
			button.setBackgroundResource(R.drawable.submit);
			button.setText(this.getString(R.string.weibo_share));
		}
		else {
			bind.setText(this.getString(R.string.weibo_unbinded));
			button.setBackgroundResource(R.drawable.land);
			button.setText(this.getString(R.string.weibo_login_and_bind));
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only releasing Back finishes the screen and consumes the event; every other key
				// returns false to the dialog's own handling.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					finish();
					result = true;
				}
				return result;
			}
		});

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == shareClient || (!shareClient.isValid())) {
					// 未绑定则先进入授权页面
					Intent intent = new Intent(ShareActivity.this, AuthActivity.class);
					intent.putExtra("key", shareType);
					ShareActivity.this.startActivityForResult(intent, 0);
					if (ReaderConfig.isPhoneLayout)
						ShareActivity.this.overridePendingTransition(R.anim.push_left_in, 0);
					else
						ShareActivity.this.overridePendingTransition(R.anim.fade_in, 0);
				}
				else {
					// Types 4 and 5 send without showing the progress dialog.
					if (shareType != 4 && shareType != 5)
						progressDialog.show();
					String content = textInput.getText().toString();
					if (null != imagePath) {
						if (TextUtils.isEmpty(content)) {
							content = getString(R.string.weibo_share);
						}
						// The outcome arrives later through onShareDone, with this activity passed
						// as the callback.
						shareClient.sendRequest(content, imagePath, ShareActivity.this);

					}
					else {
						if (TextUtils.isEmpty(content)) {
							// The dialog may have been shown just above, so it is closed before
							// the toast.
							progressDialog.dismiss();
							Toast.makeText(ShareActivity.this, getString(R.string.share_cannot_null), Toast.LENGTH_SHORT).show();
						}
						else {
							shareClient.postText(content, ShareActivity.this);
						}
					}
				}
			}
		});

	}

	private static String shareTitle;

	/**
	 * The platform has answered the post: the progress dialog closes, and a share that went through
	 * finishes the screen.
	 */
	@Override
	public void onShareDone(boolean sent) {
		progressDialog.dismiss();
		if (sent) {
			finish();
		}
	}

	@Override
	public void finish() {
		// Cleared before super.finish so the next launch starts from fresh text.
		sharedText = "";
		super.finish();
		if (ReaderConfig.isPhoneLayout) {
			overridePendingTransition(0, R.anim.push_right_out);
		}
		else {
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything, and only the bind label and button. shareClient is not
		// rebuilt, so the next click checks isValid again and returns to AuthActivity if it is
		// still false.
		switch (resultCode) {
		case RESULT_OK:

			final TextView bind = (TextView) this.findViewById(R.id.Bind);
			Button share_bt = (Button) this.findViewById(R.id.weibo_share);
			bind.setText(this.getString(R.string.weibo_binded));
			share_bt.setBackgroundResource(R.drawable.submit);
			share_bt.setText(this.getString(R.string.weibo_share));
			break;
		}
	}
}
