package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltatix.bridefen.reader.image.ImageLoader;
import com.seltatix.bridefen.reader.loader.BitmapUtils;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.popup.ImgMenuPopup;
import com.seltatix.bridefen.reader.style.ShowHideListener;

/**
 * 静态图片元素（jpg/png，或尚无图片的占位）。显示模型中的裁剪区域；菜单：替换、裁剪、动画、删除。
 */
public class StaticImageView extends ImageElementView implements ShowHideListener {

	private ImageView imageView;
	private ImgMenuPopup menuPopup;

	public StaticImageView(Context context, boolean canBorder) {
		super(context, canBorder);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void showLocalFile(final String path) {
		if (path == null) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundColor(Color.LTGRAY);
			return;
		}
		imageView.setBackgroundColor(Color.TRANSPARENT);
		int reqWidth = Math.max(1, Math.round(data.getWidth() * scale));
		int reqHeight = Math.max(1, Math.round(data.getHeight() * scale));
		ImageLoader.getInstance(getContext()).loadBitmapAsync(path, reqWidth, reqHeight, true,
				new ImageLoader.ImageCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, String url) {
						if (bitmap != null && path.equals(localPath)) {
							imageView.setImageBitmap(cropBitmap(bitmap, path));
						}
					}
				});
	}

	/**
	 * Cuts the model's crop area (in pixels of the original picture) out of the decoded, possibly
	 * sampled bitmap. Without a crop area the whole bitmap is shown.
	 */
	private Bitmap cropBitmap(Bitmap bitmap, String path) {
		ImgDataModel img = data;
		if (img.getSetSelect_x2() <= img.getSetSelect_x() || img.getSetSelect_y2() <= img.getSetSelect_y()) {
			return bitmap;
		}
		int[] size = BitmapUtils.getImageSize(path);
		float ratio = size[0] > 0 ? bitmap.getWidth() / (float) size[0] : 1f;
		int left = Math.max(0, (int) (img.getSetSelect_x() * ratio));
		int top = Math.max(0, (int) (img.getSetSelect_y() * ratio));
		int right = Math.min(bitmap.getWidth(), (int) (img.getSetSelect_x2() * ratio));
		int bottom = Math.min(bitmap.getHeight(), (int) (img.getSetSelect_y2() * ratio));
		if (right - left <= 0 || bottom - top <= 0) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	@Override
	protected void showMenu() {
		if (menuPopup == null) {
			menuPopup = new ImgMenuPopup(getContext());
			menuPopup.setListener(this);
		}
		showMenuPopup(menuPopup, menuPopup.getCenteredX(getWidth()), menuPopup.getAboveY(getHeight()));
	}

	/** 替换 */
	@Override
	public void onReplaceClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnReplacePhoto(this);
		}
	}

	/** 裁剪 */
	@Override
	public void onCropClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.onCropPhoto(this, localPath == null ? "" : localPath, getWidth(), getHeight());
		}
	}

	/** 动画 */
	@Override
	public void onAnimClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnPopupAnimMenu(this);
		}
	}

	/** 删除 */
	@Override
	public void onDeleteClick() {
		menuPopup.dismiss();
		deleteSelf();
	}
}
