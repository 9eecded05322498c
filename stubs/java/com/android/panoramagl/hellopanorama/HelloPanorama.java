// Stand-in for PanoramaGL's HelloPanorama: instead of a GL sphere, its renderer view shows the
// panorama bitmap scaled to the view's height as a strip wrapping round 360 degrees. setAngle sets
// the starting yaw; horizontal drags given to onTouchEvent turn it.
package com.android.panoramagl.hellopanorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class HelloPanorama {

	/** The view that shows the panorama. */
	public View renderer;

	private Bitmap bitmap;
	private float yaw;
	private float lastX;

	public HelloPanorama(Context context) {
		renderer = new PanoramaView(context);
	}

	/** Starting yaw in degrees. */
	public void setAngle(int angle) {
		yaw = angle;
		renderer.invalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		renderer.invalidate();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			float stripWidth = stripWidth();
			if (stripWidth > 0) {
				// Dragging right turns left: the picture follows the finger.
				yaw -= (event.getX() - lastX) * 360f / stripWidth;
				yaw = ((yaw % 360f) + 360f) % 360f;
			}
			lastX = event.getX();
			renderer.invalidate();
			return true;
		default:
			return true;
		}
	}

	private float stripWidth() {
		if (bitmap == null || bitmap.getHeight() == 0 || renderer.getHeight() == 0) {
			return 0;
		}
		return bitmap.getWidth() * (float) renderer.getHeight() / bitmap.getHeight();
	}

	private class PanoramaView extends View {

		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect src = new Rect();
		private final RectF dst = new RectF();

		PanoramaView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float stripWidth = stripWidth();
			if (stripWidth <= 0) {
				return;
			}
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			float left = -(yaw / 360f) * stripWidth;
			left = left % stripWidth;
			if (left > 0) {
				left -= stripWidth;
			}
			for (float x = left; x < getWidth(); x += stripWidth) {
				dst.set(x, 0, x + stripWidth, getHeight());
				canvas.drawBitmap(bitmap, src, dst, paint);
			}
		}
	}
}
