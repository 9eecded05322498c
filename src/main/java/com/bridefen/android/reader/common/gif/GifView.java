package com.bridefen.android.reader.common.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF of the book, scaled to its display size. It rests on its first frame until it is
 * set running; a tap on it (or on the container it is the touch listener of) starts or stops it.
 */
public class GifView extends View implements View.OnTouchListener {

	private final String path;
	private final String key;
	private Movie movie;
	private int displayWidth;
	private int displayHeight;
	private boolean run;
	private long startTime;
	private long pausedAt;

	/**
	 * @param path where the GIF comes from
	 * @param key the book's key the data was read with
	 */
	public GifView(Context context, String path, String key) {
		super(context);
		this.path = path;
		this.key = key;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setGifImage(byte[] data) {
		if (data != null) {
			movie = Movie.decodeByteArray(data, 0, data.length);
			invalidate();
		}
	}

	public void setGifImage(InputStream in) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int len;
		try {
			while ((len = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, len);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		setGifImage(buffer.toByteArray());
	}

	public void setDisplaySize(int width, int height) {
		displayWidth = width;
		displayHeight = height;
		requestLayout();
	}

	public boolean isRunning() {
		return run;
	}

	public void setRun(boolean run) {
		if (run && !this.run) {
			startTime = SystemClock.uptimeMillis() - pausedAt;
		} else if (!run && this.run) {
			pausedAt = SystemClock.uptimeMillis() - startTime;
		}
		this.run = run;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (displayWidth > 0 && displayHeight > 0) {
			setMeasuredDimension(displayWidth, displayHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			return;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		long elapsed = run ? SystemClock.uptimeMillis() - startTime : pausedAt;
		movie.setTime((int) (elapsed % duration));
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (run) {
			invalidate();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setRun(!run);
		}
		return true;
	}
}
