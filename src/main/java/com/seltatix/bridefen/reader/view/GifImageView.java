package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;

import com.seltatix.bridefen.reader.popup.GifMenuPopup;
import com.seltatix.bridefen.reader.style.TriggerListener;

/**
 * GIF 图片元素，按帧循环播放，缩放到元素大小。菜单：替换。
 */
public class GifImageView extends ImageElementView implements TriggerListener {

	private Movie movie;
	private long movieStart;
	private GifMenuPopup menuPopup;

	public GifImageView(Context context, boolean canBorder) {
		super(context, canBorder);
		// Movie drawing needs a software layer on hardware-accelerated windows.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void showLocalFile(String path) {
		movie = path != null ? Movie.decodeFile(path) : null;
		movieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		canvas.save();
		canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0) {
			invalidate();
		}
	}

	@Override
	protected void showMenu() {
		if (menuPopup == null) {
			menuPopup = new GifMenuPopup(getContext());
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
}
