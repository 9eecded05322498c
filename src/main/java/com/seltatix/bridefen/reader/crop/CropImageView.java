package com.seltatix.bridefen.reader.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view with a movable, resizable selection rectangle. A touch near a
 * corner drags that corner; elsewhere inside the rectangle it moves the whole rectangle.
 */
public class CropImageView extends ImageView {

	private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_LT = 2, MODE_RT = 3, MODE_LB = 4, MODE_RB = 5;

	private final Matrix fitMatrix = new Matrix();
	private final RectF imageRect = new RectF();
	private final RectF cropRect = new RectF();
	private final Paint framePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private int mode = MODE_NONE;
	private float lastX, lastY;
	private float touchSlop;
	private float minSize;

	public CropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = 24 * density;
		minSize = 40 * density;
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setAntiAlias(true);
		shadePaint.setColor(0x88000000);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetCrop();
	}

	@Override
	public void setImageBitmap(android.graphics.Bitmap bm) {
		super.setImageBitmap(bm);
		resetCrop();
	}

	private void resetCrop() {
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		// Same placement as FIT_CENTER, computed here because the image matrix is configured only
		// after onSizeChanged.
		fitMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		fitMatrix.mapRect(imageRect);
		float insetX = imageRect.width() / 10;
		float insetY = imageRect.height() / 10;
		cropRect.set(imageRect.left + insetX, imageRect.top + insetY, imageRect.right - insetX, imageRect.bottom - insetY);
		invalidate();
	}

	/**
	 * The selection in pixels of the shown bitmap.
	 */
	public RectF getCropRect() {
		RectF result = new RectF(cropRect);
		Matrix inverse = new Matrix();
		fitMatrix.invert(inverse);
		inverse.mapRect(result);
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) {
			return;
		}
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mode = hitTest(x, y);
			lastX = x;
			lastY = y;
			return mode != MODE_NONE;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			lastX = x;
			lastY = y;
			drag(dx, dy);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int hitTest(float x, float y) {
		boolean nearLeft = Math.abs(x - cropRect.left) < touchSlop;
		boolean nearRight = Math.abs(x - cropRect.right) < touchSlop;
		boolean nearTop = Math.abs(y - cropRect.top) < touchSlop;
		boolean nearBottom = Math.abs(y - cropRect.bottom) < touchSlop;
		if (nearLeft && nearTop)
			return MODE_LT;
		if (nearRight && nearTop)
			return MODE_RT;
		if (nearLeft && nearBottom)
			return MODE_LB;
		if (nearRight && nearBottom)
			return MODE_RB;
		if (cropRect.contains(x, y))
			return MODE_MOVE;
		return MODE_NONE;
	}

	private void drag(float dx, float dy) {
		switch (mode) {
		case MODE_MOVE:
			dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
			cropRect.offset(dx, dy);
			break;
		case MODE_LT:
			cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minSize);
			cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minSize);
			break;
		case MODE_RT:
			cropRect.right = clamp(cropRect.right + dx, cropRect.left + minSize, imageRect.right);
			cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minSize);
			break;
		case MODE_LB:
			cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minSize);
			cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minSize, imageRect.bottom);
			break;
		case MODE_RB:
			cropRect.right = clamp(cropRect.right + dx, cropRect.left + minSize, imageRect.right);
			cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minSize, imageRect.bottom);
			break;
		}
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}
}
