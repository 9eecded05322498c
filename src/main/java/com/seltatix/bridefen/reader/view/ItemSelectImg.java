/*
 * Builds a square photo thumbnail and tracks whether its image has finished loading. At
 * construction the inflated container is sized from ScreenInfo.screenWidth, and that size is
 * reused as the decode size for every image bound later. setItem clears loaded, then hands the
 * photo path to the xUtils image loader with the inner callback attached, and the callback sets
 * loaded again on success.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.reader.display.ScreenInfo;
import com.seltatix.bridefen.reader.album.Photo;

import org.xutils.common.Callback;
import org.xutils.x;

public class ItemSelectImg extends LinearLayout {
	private ImageView imageView;
	private Photo item;
	private int imageSize;
	// set once the image has been loaded successfully
	public boolean loaded;

	public ItemSelectImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ItemSelectImg(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_selete_img, this);
		imageView = (ImageView) this.findViewById(R.id.item_select_img);

		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.item_select_layout);
		// The division runs before the multiplication, so the fraction is truncated: a width of
		// 1080 gives 1080 / 19 = 56, then 56 * 6 = 336 pixels per side.
		imageSize = ScreenInfo.screenWidth / 19 * 6;
		rl.getLayoutParams().width = imageSize;
		rl.getLayoutParams().height = imageSize;
	}

	public void setItem(Photo photo) {
		// Cleared before binding, so a reused view never reports the previous photo as loaded
		// while the new one is still loading.
		loaded = false;
		item = photo;
		if (item != null) {
			// A null photo skips the bind, leaving whatever image is already in the view and
			// loaded false. The options ask the loader for an image of imageSize by imageSize.
			x.image().bind(imageView, item.getPath(), ImageOptionsFactory.sizedOptions(imageSize, imageSize).build(), new ImageLoadCallback());
		}
	}

	/**
	 * Only onSuccess acts, so an error or a cancel leaves loaded false.
	 */
	public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onFinished() {
		}

		public void onStart() {
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
		}

		@Override
		public void onStarted() {
			onStart();
		}

		@Override
		public void onSuccess(Drawable arg0) {
			loaded = true;
		}

		@Override
		public void onWaiting() {
		}

	}
}
