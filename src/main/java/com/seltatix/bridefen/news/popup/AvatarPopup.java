package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;

/**
 * Bottom popup to pick a new avatar: take a photo (request 111, the bitmap comes back in the
 * "data" extra) or choose one from the gallery (request 112). The result goes to the activity
 * that opened it, which hands it to the Mine tab for cropping and upload.
 */
public class AvatarPopup extends BasePopupWindow {

	public static final int REQUEST_CAMERA = 111;
	public static final int REQUEST_GALLERY = 112;

	private LinearLayout contentLayout;
	private TextView cameraButton;
	private TextView galleryButton;
	private TextView cancelButton;

	public AvatarPopup(Context context, LayoutInflater layoutInflater) {
		super(context, layoutInflater);
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupView(View rootLayout, Context context) {
		contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.popup_avatar, null);
		cameraButton = (TextView) contentLayout.findViewById(R.id.popup_avatar_camera);
		galleryButton = (TextView) contentLayout.findViewById(R.id.popup_avatar_gallery);
		cancelButton = (TextView) contentLayout.findViewById(R.id.popup_avatar_cancel);

		super.showView(contentLayout, 0, 0, false);

		bindEvents();
	}

	private void bindEvents() {
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
				dismissWithAnimation();
			}
		});

		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				((Activity) mContext).startActivityForResult(intent, REQUEST_GALLERY);
				dismissWithAnimation();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnimation();
			}
		});
	}
}
