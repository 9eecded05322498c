package com.seltatix.bridefen.reader.view;

import android.content.Context;

import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.image.ImageLoader;
import com.seltatix.bridefen.reader.loader.FileLoadCallback;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.util.StringUtils;

/**
 * Image element: an http src is downloaded into the user's work directory (named as in
 * CtmBackGroundView) and then shown from the local file; a local src is shown directly.
 */
public abstract class ImageElementView extends BaseElementView<ImgDataModel> implements FileLoadCallback {

	/** 当前显示的本地文件 */
	protected String localPath;

	public ImageElementView(Context context, boolean canBorder) {
		super(context, canBorder);
	}

	@Override
	protected float getDataHeight() {
		return data.getHeight();
	}

	@Override
	protected void setDataHeight(float height) {
		data.setHeight(height);
	}

	@Override
	protected void bindData() {
		loadSource(data.getSrc(), null);
	}

	/**
	 * Shows savedPath when given, else src (downloading an http src first).
	 */
	protected void loadSource(String src, String savedPath) {
		if (savedPath != null) {
			localPath = savedPath;
			showLocalFile(savedPath);
		} else if (StringUtils.isHttpUrl(src)) {
			ImageLoader.getInstance(getContext()).loadBitmap(src,
					H5ReaderHelper.getUserWorkDir() + StringUtils.getFileNameFromUrl(src), this);
		} else if (!com.seltatix.bridefen.util.StringUtils.isBlank(src)) {
			localPath = src;
			showLocalFile(src);
		} else {
			localPath = null;
			showLocalFile(null);
		}
	}

	/** 显示本地文件，null 表示无图 */
	protected abstract void showLocalFile(String path);

	@Override
	public void onSuccess(String url, String localpath) {
		// A late download for a src that has since been replaced is ignored.
		if (data != null && url != null && url.equals(data.getSrc())) {
			localPath = localpath;
			showLocalFile(localpath);
		}
	}

	@Override
	public void onFailure(String url) {
		LogUtils.logDebug(TAG, "image download failed: " + url);
	}

	/**
	 * A new picture: url goes into the model; savedPath (a local copy) is shown when given. The
	 * crop area is reset to the whole picture.
	 */
	@Override
	public void replaceImage(String url, String savedPath) {
		data.setSrc(url);
		data.setSetSelect_x(0);
		data.setSetSelect_y(0);
		data.setSetSelect_x2(0);
		data.setSetSelect_y2(0);
		loadSource(url, savedPath);
		notifyChanged();
	}

	/**
	 * The crop area chosen in the crop screen, as left, top, right and bottom in picture pixels.
	 */
	@Override
	public void setCropRect(int left, int top, int right, int bottom) {
		data.setSetSelect_x(left);
		data.setSetSelect_y(top);
		data.setSetSelect_x2(right);
		data.setSetSelect_y2(bottom);
		showLocalFile(localPath);
		notifyChanged();
	}
}
