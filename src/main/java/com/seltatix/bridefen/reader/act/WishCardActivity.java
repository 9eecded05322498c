/*
 * Gathers a greeting card's picture, voice clip and three texts, then uploads them to create a
 * product. The H5DataModel received from the previous screen is the shared state. submitCard
 * writes the texts into it, the picture and music uploads replace its first image and music URLs,
 * and uploadContent sends it and passes it on to ProductEditOrFinishActivity. Voice playback runs
 * through playState and refreshPlayIcon. WishCardAudioPopup reports a recorded clip through
 * onUrlChanged, and onCompletion marks the end of playback. The same finish broadcast the preview
 * screen listens for also closes this screen.
 */
package com.seltatix.bridefen.reader.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.news.model.MusicInfo;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CreateProductRequest;
import com.seltatix.bridefen.news.request.UploadImageExecutor;
import com.seltatix.bridefen.news.request.UploadMusicExecutor;
import com.seltatix.bridefen.news.request.UploadProductContentExecutor;
import com.seltatix.bridefen.reader.control.AudioPlayer;
import com.seltatix.bridefen.reader.display.ScreenInfo;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.popup.WishCardAudioPopup;
import com.seltatix.bridefen.reader.style.UrlListener;
import com.seltatix.bridefen.reader.widget.ConfirmDialog;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;
import com.seltatix.bridefen.util.FileUtils;

import java.io.File;

import org.xutils.x;

public class WishCardActivity extends FragmentActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, UrlListener {

	private LinearLayout rootLayout;

	private ImageView backButton;
	private ImageView picView;
	private ImageView picDeleteView;
	private ImageView audioView;
	private ImageView audioDeleteView;
	private EditText receiveEdit;
	private EditText senderEdit;
	private EditText wishEdit;
	private TextView receiveCountText;
	private TextView senderCountText;
	private TextView wishCountText;
	private TextView createButton;

	private String templateId;
	private H5DataModel h5Model;
	/**
	 * Path returned by the picture picker. Null means submitCard skips the picture upload.
	 */
	private String picUrl;
	/**
	 * Clip path reported by onUrlChanged, which also stores it as audioView's tag. Null means
	 * submitCard skips the music upload.
	 */
	private String audioUrl;
	/**
	 * Id returned by CreateProductRequest, which uploadContent then sends as a string.
	 */
	private int productId;
	/**
	 * Created on the first submitCard call. Every step of the upload chain dismisses it when it
	 * fails, and the last step dismisses it when it succeeds.
	 */
	private WaitingDialog progressDialog;

	// 音频播放器 MediaPlayer
	private AudioPlayer player;
	/**
	 * Playback states of the attached clip. 0: not started, so a tap plays. 1: playing, so a tap
	 * pauses. 2: paused, so a tap resumes. 3: completed, so a tap prepares and plays again.
	 */
	private static final int PLAY_STATE_IDLE = 0;
	private static final int PLAY_STATE_PLAYING = 1;
	private static final int PLAY_STATE_PAUSED = 2;
	private static final int PLAY_STATE_COMPLETED = 3;
	private int playState = PLAY_STATE_IDLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_card_content);
		// initViews must come before initListeners because the listeners are attached to the views
		// it looks up.
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_bar_left_wish_card_back);
		picView = (ImageView) findViewById(R.id.wish_card_pic_img);
		picDeleteView = (ImageView) findViewById(R.id.wish_card_pic_img_delete);
		audioView = (ImageView) findViewById(R.id.wish_card_audio_img);
		audioDeleteView = (ImageView) findViewById(R.id.wish_card_audio_img_delete);
		rootLayout = (LinearLayout) findViewById(R.id.wish_card_root_layout);
		receiveEdit = (EditText) findViewById(R.id.zz_wishcard_recive_edit);
		senderEdit = (EditText) findViewById(R.id.zz_wishcard_spend_edit);
		wishEdit = (EditText) findViewById(R.id.zz_wishcard_wish_edit);
		receiveCountText = (TextView) findViewById(R.id.zz_wishcard_recive_num);
		senderCountText = (TextView) findViewById(R.id.zz_wishcard_spend_num);
		wishCountText = (TextView) findViewById(R.id.zz_wishcard_wish_num);
		createButton = (TextView) findViewById(R.id.tv_start_create_wish_card);
	}

	private void initData() {
		registerFinishReceiver();
		
		Intent intent = getIntent();
		templateId = intent.getStringExtra("templateId");
		// Every upload step below changes this same deserialized model instance.
		h5Model = (H5DataModel) intent.getSerializableExtra("H5DataModel");
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		picView.setOnClickListener(this);
		picDeleteView.setOnClickListener(this);
		audioView.setOnClickListener(this);
		audioDeleteView.setOnClickListener(this);
		createButton.setOnClickListener(this);
		// Each watcher keeps the latest text in onTextChanged and shows its length in
		// afterTextChanged. For example, three typed characters show "3/10". The 10 here, and the
		// 100 for the wish text, are only label text and are not enforced by this code.
		receiveEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				receiveCountText.setText(lastText.length() + "/"
						+ "10");
			}
		});

		senderEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				senderCountText.setText(lastText.length() + "/"
						+ "10");
			}
		});

		wishEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				wishCountText.setText(lastText.length() + "/"
						+ "100");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_wish_card_back:
			closePage();
			break;
		case R.id.wish_card_pic_img:
			openPicPicker();
			break;
		case R.id.wish_card_pic_img_delete:
			confirmDeletePic();
			break;
		case R.id.wish_card_audio_img:
			toggleAudio();
			break;
		case R.id.wish_card_audio_img_delete:
			confirmDeleteAudio();
			break;
		case R.id.tv_start_create_wish_card:
			onSubmitClick();
			break;
		default:
			break;
		}
	}

	private void onSubmitClick() {
		submitCard();
	}

	private void closePage() {
		WishCardActivity.this.finish();
	}

	// 打开图片选择器
	private void openPicPicker() {
		ScreenInfo.initScreenSize(getApplicationContext());
		Intent intent = new Intent();
		intent.setClass(this, SinglePicReplaceActivity.class);
		// The request code 101 is the value onActivityResult checks for.
		startActivityForResult(intent, 101);
	}

	private void confirmDeletePic() {
		ConfirmDialog dialog = new ConfirmDialog(WishCardActivity.this);
		dialog.setMessage("是否删除图片");
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				// Confirming restores the placeholder image, hides the delete icon and clears
				// picUrl, so the next submit skips the picture upload.
				picView.setImageDrawable(getResources().getDrawable(
						R.drawable.zz_wish_photo_center));
				picView.setScaleType(ImageView.ScaleType.CENTER);
				picDeleteView.setVisibility(View.GONE);
				picUrl = null;
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@SuppressWarnings("deprecation")
	private void showPicture(String url) {
		picDeleteView.setVisibility(View.VISIBLE);
		// Loads the picked picture through xUtils with a corner radius of 10 and center-crop
		// scaling.
		x.image().bind(
				picView,
				url,
				ImageOptionsFactory.defaultOptions().setRadius(10)
						.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build());
	}

	private void toggleAudio() {
		// The delete icon's visibility serves as the "clip attached" flag, because only
		// onUrlChanged shows it and only a confirmed delete hides it. With no clip attached, a tap
		// opens the popup, which reports back through onUrlChanged because this activity is passed
		// in as the UrlListener.
		if (audioDeleteView.getVisibility() == View.VISIBLE) {
			togglePlayback((String) audioView.getTag());
		} else {
			WishCardAudioPopup popup = new WishCardAudioPopup(this, this);
			popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	public void confirmDeleteAudio() {
		ConfirmDialog dialog = new ConfirmDialog(WishCardActivity.this);
		dialog.setMessage("是否删除语音");
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				// player is null when the clip was never played, so there is nothing to stop.
				if (player != null) {
					player.stop();
					player.release();
				}

				audioView.setImageDrawable(getResources().getDrawable(
						R.drawable.zz_whis_voice_center));
				audioDeleteView.setVisibility(View.GONE);
				// The player is stopped and released before the clip file at the tag path is
				// deleted. playState and audioUrl are reset so submit skips the music upload.
				FileUtils.deleteFile(new File((String) audioView.getTag()));
				playState = PLAY_STATE_IDLE;
				audioUrl = null;
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Each tap moves one step. Only the IDLE branch creates an AudioPlayer. PAUSED and COMPLETED
	 * are reached only after that branch has run or from onCompletion, so player is set in both.
	 */
	private void togglePlayback(String url) {
		if (playState == PLAY_STATE_IDLE) {
			player = new AudioPlayer(this, this);
			player.playFrom(url);
			playState = PLAY_STATE_PLAYING;
		} else if (playState == PLAY_STATE_PLAYING) {
			playState = PLAY_STATE_PAUSED;
			if (player != null) {
				player.pause();
			}
		} else if (playState == PLAY_STATE_PAUSED) {
			player.resume();
			playState = PLAY_STATE_PLAYING;
		} else if (playState == PLAY_STATE_COMPLETED) {
			player.prepareAndStart();
			playState = PLAY_STATE_PLAYING;
		}

		refreshPlayIcon();
	}

	/**
	 * Only PLAYING shows the stop icon. IDLE, PAUSED and COMPLETED all show the start icon.
	 */
	private void refreshPlayIcon() {
		switch (playState) {
		case PLAY_STATE_IDLE:
			audioView.setImageDrawable(getResources().getDrawable(
					R.drawable.zz_voice_star));
			break;
		case PLAY_STATE_PLAYING:
			audioView.setImageDrawable(getResources().getDrawable(
					R.drawable.zz_voice_stop));
			break;
		case PLAY_STATE_PAUSED:
			audioView.setImageDrawable(getResources().getDrawable(
					R.drawable.zz_voice_star));
			break;
		case PLAY_STATE_COMPLETED:
			audioView.setImageDrawable(getResources().getDrawable(
					R.drawable.zz_voice_star));
			break;
		}
	}

	@Override
	public void onUrlChanged(String url) {
		this.audioUrl = url;
		// A newly reported clip always starts in IDLE, so the next tap builds a new
		// AudioPlayer for it.
		playState = PLAY_STATE_IDLE;
		audioDeleteView.setVisibility(View.VISIBLE);
		// The path is kept on the view so toggleAudio and confirmDeleteAudio can read it back.
		audioView.setTag(url);
		refreshPlayIcon();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// COMPLETED makes the next tap call prepareAndStart on this stopped player
		// instead of resume.
		player.stop();
		playState = PLAY_STATE_COMPLETED;
		refreshPlayIcon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 101) {

			Bundle bundle = data.getExtras();
			// The picker returns the picture under the "url" extra. A blank value leaves the
			// previous picUrl in place.
			String url = bundle.getString("url");
			if (!StringUtils.isBlank(url)) {
				picUrl = url;
			}

			showPicture(url);
		}
	}

	private void createProduct() {
		// The response is the new product id as an Integer, and a successful call passes it
		// straight on to uploadContent.
		new CreateProductRequest(new RequestCallback() {
			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					productId = (Integer) response;
					uploadContent(productId);
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, templateId).execute();
	}

	private void uploadPicture(String path) {
		new UploadImageExecutor(new RequestCallback() {
			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					Image image = (Image) response;
					// The uploaded image's URL replaces the model's first image view URL. The
					// chain then continues with the music upload if a clip is attached, or goes
					// straight to createProduct.
					h5Model.replaceFirstImgViewUrl(image.getUrl());

					if (audioUrl != null) {
						uploadMusic(audioUrl);
					} else {
						createProduct();
					}
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, path, com.seltatix.bridefen.reader.util.StringUtils.getFileNameFromUrl(path)).execute();
	}

	private void uploadMusic(String path) {
		// UploadMusicExecutor takes the file name first and the path second, which is the reverse
		// of the argument order UploadImageExecutor uses.
		new UploadMusicExecutor(new RequestCallback() {

			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					MusicInfo music = (MusicInfo) response;
					// The uploaded music URL replaces the model's first element music before the
					// product is created.
					h5Model.replaceFirstElementMusic(music.getMusicurl());
					createProduct();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, com.seltatix.bridefen.reader.util.StringUtils.getFileNameFromUrl(path), path).execute();
	}

	private void uploadContent(final int productId) {
		new UploadProductContentExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object response) {
				// The finished screen receives the product id as a string along with the updated
				// model. This screen stays open until the finish broadcast arrives.
				Intent intent = new Intent();
				intent.putExtra("ProductID",
						StringUtils.intToString(productId));
				intent.putExtra("H5DataModel", h5Model);
				intent.setClass(WishCardActivity.this,
						ProductEditOrFinishActivity.class);
				startActivity(intent);

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		}, 1, StringUtils.intToString(productId), h5Model).execute();
	}

	/**
	 * Upload chain, where each step starts the next from its onSuccess: picture (if picUrl), then
	 * music (if audioUrl), then createProduct, then uploadContent. Any onError shows the message,
	 * dismisses the dialog and ends the chain there.
	 */
	private void submitCard() {
		// The dialog is created and shown only on the first submit.
		if (progressDialog == null) {
			progressDialog = new WaitingDialog(WishCardActivity.this, "数据上传中...");
			progressDialog.show();
		}

		String spend = senderEdit.getText().toString();
		String receive = receiveEdit.getText().toString();
		String wish = wishEdit.getText().toString();

		// The texts are written into the model before any upload, so the content sent by
		// uploadContent includes them. Argument order is spend, receive, wish.
		h5Model.replaceCardText(spend, receive, wish);

		// The starting step depends on what is attached. Picture and clip run image, music,
		// create, content. Clip only runs music, create, content. Neither runs create, content.
		if (picUrl != null) {
			uploadPicture(picUrl);
		} else if (audioUrl != null) {
			uploadMusic(audioUrl);
		} else {
			createProduct();
		}
	}

	// 广播注册

	private MBroadcastReceiver receiver;

	/**
	 * Uses the same action as TempletPreviewActivity, so a single broadcast finishes both screens.
	 * The receiver is kept so onDestroy can unregister it.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		// 添加接收广播类型
		receiver = new MBroadcastReceiver();
		filter.addAction("product_setting_broadcast_intent_finish");

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);
	}

	private void onFinishBroadcast(Context context, Intent intent) {
		this.finish();
	}

	public class MBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onFinishBroadcast(context, intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player if one was created, so a clip that is still playing stops when the
		// screen closes.
		if (player != null) {
			player.stop();
			player.release();
		}

		// Unregistering is wrapped so that any exception it throws is ignored and super.onDestroy
		// still runs.
		try {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(WishCardActivity.this)
						.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			// ignored
		}
		super.onDestroy();
	}
}
