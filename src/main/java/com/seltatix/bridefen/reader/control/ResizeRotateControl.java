/*
 * Lets the user drag, resize and rotate a view through handles drawn on its canvas, and draws that
 * view's selection frame and border styles. A touch sequence starts with onTouchStart, which
 * captures the view's bounds and raw screen position; hitTestHandle then picks a handle code that
 * the caller passes to setHandleMode, and onTouchMove or onDragMove applies each movement delta.
 * Resizes edit the shared left, top, right and bottom fields and lay the view out with them, moves
 * lay out from the view's current position, and rotation accumulates into one angle that
 * saveRotation copies to a model. loadHandles must run before any drawing, since it creates the
 * bitmaps and the paint.
 */
package com.seltatix.bridefen.reader.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.display.ScreenInfo;
import com.seltatix.bridefen.reader.util.ColorParser;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.model.BaseDataModel;

/**
 * Moves, resizes and rotates a view through its control handles
 * 
 */
@SuppressLint("RtlHardcoded")
public class ResizeRotateControl {

	private Bitmap rotateHandle;
	private Bitmap scaleHandle;
	private Bitmap horizontalHandle, verticalHandle;
	private Paint paint;
	/**
	 * Width of the rotate bitmap, also used to place the scale bitmap in its corner.
	 */
	private int rotateHandleSize;
	private int baseOffset;
	/**
	 * Set to 0 in loadHandles, so frames and borders start at the view's own edges.
	 */
	private int inset;
	private int handleWidth;
	private int handleHeight;
	private int selectedColor, unselectedColor;
	/**
	 * Working bounds in the parent's coordinates: captured in onTouchStart, edited by the resize
	 * methods, then applied by v.layout in onTouchMove.
	 */
	private int left, right, bottom, top;
	/**
	 * Raw screen position of the previous event; deltas are measured in screen space, so they stay
	 * correct while layout moves the view under the finger.
	 */
	private int lastRawX, lastRawY;
	/**
	 * Set by every resize and move; only setChanged clears it.
	 */
	private boolean changed = false;
	/**
	 * Set on the first rotation move; nothing in this class sets it back to false.
	 */
	private boolean rotating = false;
	
	private boolean locked;
	/**
	 * Handle code from hitTestHandle: 6 rotate, 8 corner scale, 16 top, 17 bottom, 18 left, 19
	 * right, 9 move.
	 */
	private int handleMode;
	/**
	 * moveView reports the view as out of bounds once its top is at or above this many pixels.
	 */
	private int topLimit = 25;
	/**
	 * Lower bound in pixels for the width and height that the resize methods allow.
	 */
	private int minSize = 80;
	/**
	 * moveView keeps at least this many pixels of the view inside the usable screen on each side.
	 */
	private int boundMargin = 100;
	/**
	 * View-local points for the rotation gesture; touchStart is set only in onTouchStart, touchEnd
	 * on each rotate move.
	 */
	private PointF touchStart = new PointF();
	private PointF center = new PointF();
	private PointF touchEnd = new PointF();
	private boolean interactive = true;
	private boolean inBounds = true;

	/**
	 * Accumulated angle in degrees; it may go negative, so resize methods normalise it before
	 * choosing a quadrant.
	 */
	private float rotation = 0f;

	/**
	 * Must be called before drawControls or drawSelectionFrame, which use the bitmaps, sizes,
	 * colours and paint set here.
	 */
	public void loadHandles(Context context) {
		rotateHandle = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zz_right_bottom_control_rotate);
		scaleHandle = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zz_right_bottom_control_scale);
		horizontalHandle = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zz_top_control_move);
		// Both side handles use the same bitmap, so the left and right handles look like the top
		// and bottom ones.
		verticalHandle = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zz_top_control_move);
		rotateHandleSize = rotateHandle.getWidth();
		baseOffset = 0;
		inset = 0;
		handleWidth = horizontalHandle.getWidth();
		handleHeight = horizontalHandle.getHeight();
		// Selected frames use this colour and unselected ones R.color.alpha; the shared paint is a
		// 5-pixel stroke.
		selectedColor = context.getResources().getColor(
				com.andview.refreshview.R.color.purple);
		unselectedColor = context.getResources().getColor(R.color.alpha);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setFilterBitmap(true);
		paint.setDither(true);

	}

	public void setPadding(View myView) {
	}

	/**
	 * Handles sit centred on the frame edges, half outside the view; the corner bitmaps are
	 * shifted by two thirds of rotateHandleSize, which uses integer division, so a size of 50
	 * gives 50 / 3 * 2 = 32.
	 */
	public void drawControls(Canvas canvas, boolean on, int w, int h,
			int handleDiff) {
		if (on)
			paint.setColor(selectedColor);
		else
			paint.setColor(unselectedColor);
		// selection frame
		canvas.drawRect(inset, inset, w - inset, h - inset, paint);

		// top handle
		canvas.drawBitmap(horizontalHandle, w / 2 - handleWidth / 2,
				-handleHeight / 2, paint);
		// bottom middle handle
		canvas.drawBitmap(horizontalHandle, w / 2 - handleWidth / 2, h - inset
				- handleHeight / 2, paint);
		// middle left handle
		canvas.drawBitmap(verticalHandle, inset - handleWidth / 2,
				h / 2 - handleWidth / 2, paint);
		// middle right
		canvas.drawBitmap(verticalHandle, w - inset - handleWidth / 2, h / 2
				- handleWidth / 2, paint);
		// bottom right scale image
		canvas.drawBitmap(scaleHandle, w - rotateHandleSize / 3 * 2,
				h - rotateHandleSize / 3 * 2, paint);
		// top right - rotate image
		canvas.drawBitmap(rotateHandle, w - rotateHandleSize / 3 * 2,
				-rotateHandleSize / 3, paint);
	}

	public void drawDashedBorder(Canvas canvas, float cornerRadPct, int w,
			int h, float border, String borderColor) {
		Paint paint = new Paint();
		paint.setStrokeWidth(border);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(ColorParser.parseColor(borderColor));
		RectF rect = new RectF(inset, inset, w - inset, h - inset);
		// Dashes and gaps are both three stroke widths, so a border of 4 draws 12 on, 12 off,
		// starting 1 pixel into the pattern.
		paint.setPathEffect(new DashPathEffect(new float[] { border * 3,
				border * 3, border * 3, border * 3 }, 1));
		// The corner percentage is of half the height: 50 with h = 120 gives radius 30, and 100
		// gives h / 2, fully rounded ends.
		float radius = cornerRadPct / 200 * h;
		canvas.drawRoundRect(rect, radius, radius, paint);

	}

	public void drawShadowBorder(float shadowRadius, float cornerRadPct,
			Canvas canvas, int w, int h, String fillColor) {
		Paint paint = new Paint();

		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);

		// With no blur the fill uses fillColor and a transparent shadow; otherwise the shadow is
		// black, and a null fillColor leaves only the shadow visible over a transparent fill.
		if (shadowRadius == 0) {
			paint.setColor(ColorParser.parseColor(fillColor));
			paint.setShadowLayer(shadowRadius, 0, 0, Color.TRANSPARENT);

		} else {
			if (fillColor != null) {
				paint.setColor(ColorParser.parseColor(fillColor));
				paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK);
			} else {
				paint.setColor(Color.TRANSPARENT);
			}
			paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK);
		}

		RectF rect = new RectF(inset, inset, w, h);
		float radius = cornerRadPct / 200 * h;
		canvas.drawRoundRect(rect, radius, radius, paint);

	}

	public void drawDottedBorder(Canvas canvas, float cornerRadPct, int w,
			int h, float border, String borderColor) {
		Paint paint = new Paint();
		paint.setStrokeWidth(border);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(ColorParser.parseColor(borderColor));
		RectF rect = new RectF(inset, inset, w - inset, h - inset);
		// Dashes and gaps equal the stroke width, which draws dots rather than dashes.
		paint.setPathEffect(new DashPathEffect(new float[] { border, border,
				border, border }, 1));
		float radius = cornerRadPct / 200 * h;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	public void drawSolidBorder(Canvas canvas, float cornerRadPct, int w,
			int h, float border, String borderColor) {
		Paint paint = new Paint();
		paint.setStrokeWidth(border);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(ColorParser.parseColor(borderColor));
		RectF rect = new RectF(inset, inset, w - inset, h - inset);
		float radius = cornerRadPct / 200 * h;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	public void drawDoubleBorder(Canvas canvas, float cornerRadPct, int w,
			int h, float border, String borderColor) {
		Paint paint = new Paint();
		// The border is split into three equal bands, line, gap and line: with border 9 each
		// stroke is 3 wide and the inner rectangle sits 6 inside the outer one, so the strokes
		// leave a 3-pixel gap.
		float border2 = border / 3;
		paint.setStrokeWidth(border2);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);

		paint.setColor(ColorParser.parseColor(borderColor));
		RectF bigRect = new RectF(inset, inset, w - inset, h - inset);
		RectF smallRect = new RectF(inset + border2 * 2, inset + border2 * 2, w
				- inset - border2 * 2, h - inset - border2 * 2);

		float radius = cornerRadPct / 200 * h;

		canvas.drawRoundRect(bigRect, radius, radius, paint);
		canvas.drawRoundRect(smallRect, radius, radius, paint);

	}

	public void drawSelectionFrame(Canvas canvas, boolean on, int w, int h) {
		if (on)
			paint.setColor(selectedColor);
		else
			paint.setColor(unselectedColor);
		// selection frame
		canvas.drawRect(inset, inset, w - inset, h - inset, paint);
	}

	/**
	 * Must run on touch down, before any onTouchMove or onDragMove, since those deltas and resize
	 * bounds start from what is captured here.
	 */
	public void onTouchStart(View v, MotionEvent event) {
		left = v.getLeft();
		right = v.getRight();
		top = v.getTop();
		bottom = v.getBottom();
		lastRawY = (int) event.getRawY();
		lastRawX = (int) event.getRawX();
		float tX = event.getX();
		float tY = event.getY();
		touchStart.set(tX, tY);

		LogUtils.logDebug("CtmViewOpeartion",
				"View Start ：" + tX + "：" + tY);
		int location[] = { 0, 0 };// 定义和并定义坐标数组　
		v.getLocationOnScreen(location);
		LogUtils.logDebug("CtmViewOpeartion", "Locaton X - Y ：" + location[0]
				+ "：" + location[1]);

		LogUtils.logDebug("CtmViewOpeartion",
				"View w-h ：" + v.getWidth() + "：" + v.getHeight());

		LogUtils.logDebug("CtmViewOpeartion", "View Center ："
				+ (location[0] + v.getWidth() / 2) + "："
				+ (location[1] + v.getHeight() / 2));

		// The center is in view-local coordinates, the same space as touchStart and touchEnd, so
		// updateRotation can compare them.
		center.set(v.getWidth() / 2, v.getHeight() / 2);
	}

	public void setHandleMode(int mode) {
		handleMode = mode;
	}

	/**
	 * Expects x and y relative to the view's top-left; corners are tested before side handles so a
	 * touch near a corner picks the corner. For a 300 by 200 view, x = 260 and y = 30 gives 6
	 * (rotate), and x = 150, y = 180 gives 17 (bottom centre). The result is only returned; the
	 * caller must pass it to setHandleMode.
	 */
	public int hitTestHandle(View v, int x, int y) {

		int hitLeft = v.getLeft();
		int hitRight = v.getRight();
		int hitBottom = v.getBottom();
		int hitTop = v.getTop();
		// no handle hit: move the whole view
		int handleMode = 9;
		// A 60-pixel touch zone around each handle.
		int hitSize = 60;

		// Check for hits in corners before testing for hits on side handles

		if ((y < hitSize) && ((hitRight - hitLeft - x) < hitSize)) { // top right (rotate image)
			handleMode = 6;
		} else if ((hitRight - hitLeft - x < hitSize)
				&& (hitBottom - hitTop - y < hitSize)) { // bottom right (scaling image)
			handleMode = 8;
		} else if ((hitBottom - hitTop - y < hitSize)
				&& (x > (hitRight - hitLeft - hitSize) / 2)
				&& (x < (hitRight - hitLeft + hitSize) / 2)) { // bottom center
			handleMode = 17;
		} else if ((y < hitSize)
				&& (x > (hitRight - hitLeft - hitSize) / 2)
				&& (x < (hitRight - hitLeft + hitSize) / 2)) { // top center
			handleMode = 16;
		} else if ((x < hitSize) && (y > (hitBottom - hitTop - hitSize) / 2)
				&& (y < (hitBottom - hitTop + hitSize) / 2)) { // middle left
			handleMode = 18;
		} else if ((hitRight - hitLeft - x < hitSize)
				&& (y > (hitBottom - hitTop - hitSize) / 2)
				&& (y < (hitBottom - hitTop + hitSize) / 2)) { // middle right
			handleMode = 19;
		}
		return handleMode;
	}

	/**
	 * Routes the raw-screen delta since the last event to the action for the current handle mode.
	 */
	public void onTouchMove(View v, MotionEvent event) {

		int xDiff = (int) event.getRawX() - lastRawX;
		int yDiff = (int) event.getRawY() - lastRawY;
		switch (handleMode) {
		case 6: { // top right register a rotation
			rotating = true;
			touchEnd.set(event.getX(), event.getY());
			LogUtils.logDebug("CtmViewOpeartion",
					"View End:" + event.getX() + ":" + event.getY());
			updateRotation(v);
			break;
		}
		case 8: { // bottom right scaling
			changed = true;
			resizeBottomRight(yDiff, xDiff);
			break;
		}
		case 16: { // top center
			changed = true;
			resizeTop(yDiff, xDiff);
			break;
		}
		case 17: { // bottom center
			changed = true;
			System.out.println("CENTER_BOTTOM---" + xDiff);
			resizeBottom(yDiff, xDiff);
			break;
		}
		case 18: { // middle left
			changed = true;
			resizeLeft(xDiff, yDiff);
			break;
		}
		case 19: { // middle right
			changed = true;
			resizeRight(xDiff, yDiff);
			break;
		}
		case 9: { // move
			changed = true;
			moveView(v, xDiff, yDiff);
			break;
		}
		}
		// Resize and rotate modes lay out from the stored bounds; move mode already laid the view
		// out inside moveView.
		if (handleMode != 9) {
			v.layout(left, top, right, bottom);
		}
		// Saving the raw position makes the next delta incremental rather than measured from touch
		// down.
		lastRawX = (int) event.getRawX();
		lastRawY = (int) event.getRawY();
	}

	/**
	 * Only move mode acts here; in any other mode the raw position is still updated so a later
	 * delta does not jump.
	 */
	public void onDragMove(View v, MotionEvent event) {
		int xDiff = (int) event.getRawX() - lastRawX;
		int yDiff = (int) event.getRawY() - lastRawY;

		switch (handleMode) {
		case 9: { // move
			changed = true;
			moveView(v, xDiff, yDiff);
			break;
		}

		}

		lastRawX = (int) event.getRawX();
		lastRawY = (int) event.getRawY();
	}

	private void resizeBottomRight(int yDiff, int xDiff) {
		// Normalises to 0 up to 360 for negative angles too: -30 gives (-30 + 360) % 360 = 330,
		// which falls in the 0-degree quadrant.
		float rotNorm = ((rotation % 360) + 360) % 360;

		// The quadrant maps the screen delta onto the view's own axes, so the handle follows the
		// finger when the view is turned.
		if (((rotNorm <= 45) || (rotNorm >= 315))) { // 0 deg
			// Right and bottom grow by the same amount, keeping a square-wise resize: xDiff 12 and
			// yDiff 5 add 12 to both. resizeBottom takes the vertical delta first, so passing
			// xDiff first applies it to the bottom.
			if (xDiff >= yDiff) { // bigger move dictates sizing
				resizeRight(xDiff, yDiff);
				resizeBottom(xDiff, yDiff);
			} else {
				resizeRight(yDiff, xDiff);
				resizeBottom(yDiff, xDiff);
			}
		} else if ((rotNorm > 45) && (rotNorm <= 135)) { // 90 deg
			if (Math.abs(xDiff) >= yDiff) { // bigger move dictates sizing
				// The rotated quadrants change the edges directly, without the minSize and screen
				// clamps that resizeRight and resizeBottom apply.
				right += -xDiff;
				bottom += -xDiff;
			} else {
				right += yDiff;
				bottom += yDiff;
			}
		} else if ((rotNorm > 135) && (rotNorm <= 225)) { // 180 deg
			if (Math.abs(xDiff) >= Math.abs(yDiff)) { // bigger move dictates
														// sizing
				right += -xDiff;
				bottom += -xDiff;
			} else {
				right += -yDiff;
				bottom += -yDiff;
			}
		} else if ((rotNorm > 225) && (rotNorm < 315)) { // 270 deg
			if (xDiff >= -yDiff) { // bigger move dictates sizing
				right += xDiff;
				bottom += xDiff;
			} else {
				right += -yDiff;
				bottom += -yDiff;
			}
		}
	}

	private void resizeTop(int yDiff, int xDiff) {
		float rotNorm = ((rotation % 360) + 360) % 360;

		if (((rotNorm <= 45) || (rotNorm >= 315))) { // 0 deg
			top += yDiff;
			// The minSize clamp runs before the zero clamp, so when the top is pinned at 0 the
			// height can end up below minSize.
			if (bottom - top < minSize)
				top = bottom - minSize;
			if (top < 0)
				top = 0;
		} else if ((rotNorm > 45) && (rotNorm <= 135)) { // 90 deg
			top += -xDiff;
			if (bottom - top < minSize)
				top = bottom - minSize;
			if (top < 0)
				top = 0;
		} else if ((rotNorm > 135) && (rotNorm <= 225)) { // 180 deg
			bottom += yDiff;
			if (bottom - top < minSize)
				top = bottom - minSize;
			if (top < 0)
				top = 0;
		} else if ((rotNorm > 225) && (rotNorm < 315)) { // 270 deg
			top += xDiff;
			if (bottom - top < minSize)
				top = bottom - minSize;
			if (top < 0)
				top = 0;
		}
	}

	private void resizeBottom(int yDiff, int xDiff) {
		float rotNorm = ((rotation % 360) + 360) % 360;

		if ((rotNorm <= 45) || (rotNorm >= 315)) { // 0 deg
			bottom += yDiff;
			// The screen clamp runs first and the minSize clamp second, so a minimum height wins
			// over the screen edge.
			if (bottom > ScreenInfo.usableHeight)
				bottom = ScreenInfo.usableHeight;
			if (bottom - top < minSize)
				bottom = top + minSize;

		} else if ((rotNorm > 45) && (rotNorm <= 135)) { // 90 deg
			bottom += -xDiff;
			if (bottom > ScreenInfo.usableHeight)
				bottom = ScreenInfo.usableHeight;
			if (bottom - top < minSize)
				bottom = top + minSize;
		} else if ((rotNorm > 135) && (rotNorm <= 225)) { // 180 deg
			top += yDiff;

			if (bottom > ScreenInfo.usableHeight)
				bottom = ScreenInfo.usableHeight;
			if (bottom - top < minSize)
				bottom = top + minSize;
		} else if ((rotNorm > 225) && (rotNorm < 315)) { // 270 deg
			bottom += xDiff;

			if (bottom > ScreenInfo.usableHeight)
				bottom = ScreenInfo.usableHeight;

			if (bottom - top < minSize)
				bottom = top + minSize;
		}
	}

	private void resizeRight(int xDiff, int yDiff) {
		float rotNorm = ((rotation % 360) + 360) % 360;

		if (((rotNorm <= 45) || (rotNorm >= 315))) { // 0 deg
			right += xDiff;

			// Same order as resizeBottom: the usable width caps the edge, then minSize may push it
			// back out.
			if (right > ScreenInfo.usableWidth)
				right = ScreenInfo.usableWidth;

			if (right - left < minSize)
				right = left + minSize;
		} else if ((rotNorm > 45) && (rotNorm <= 135)) { // 90 deg
			right += yDiff;

			if (right > ScreenInfo.usableWidth)
				right = ScreenInfo.usableWidth;

			if (right - left < minSize)
				right = left + minSize;
		} else if ((rotNorm > 135) && (rotNorm <= 225)) { // 180 deg
			left += xDiff;
			if (right > ScreenInfo.usableWidth)
				right = ScreenInfo.usableWidth;

			if (right - left < minSize)
				right = left + minSize;
		} else if ((rotNorm > 225) && (rotNorm < 315)) { // 270 deg
			right += -yDiff;

			if (right > ScreenInfo.usableWidth)
				right = ScreenInfo.usableWidth;

			if (right - left < minSize)
				right = left + minSize;
		}
	}

	private void resizeLeft(int xDiff, int yDiff) {
		float rotNorm = ((rotation % 360) + 360) % 360;

		if ((rotNorm <= 45) || (rotNorm >= 315)) { // 0 deg
			left += xDiff;
			// Keeps the left edge on screen first, then enforces minSize by moving the left edge
			// back from the right one.
			if (left < 0)
				left = 0;
			if (right - left < minSize) {
				left = right - minSize;
			}

		} else if ((rotNorm > 45) && (rotNorm <= 135)) { // 90 deg
			left += yDiff;
			if (left < 0)
				left = 0;
			if (right - left < minSize)
				left = right - minSize;
		} else if ((rotNorm > 135) && (rotNorm <= 225)) { // 180 deg
			right += xDiff;
			if (left < 0)
				left = 0;
			if (right - left < minSize)
				left = right - minSize;
		} else if ((rotNorm > 225) && (rotNorm < 315)) { // 270 deg
			left += -yDiff;
			if (left < 0)
				left = 0;
			if (right - left < minSize)
				left = right - minSize;
		}
	}

	/**
	 * Works out the rotation from the drag around the view's center
	 * 
	 * @param v
	 */
	private void updateRotation(View v) {
		// Three sides of the triangle formed by the centre, the touch start and the current touch.
		double cSaDist = distance(center, touchStart);
		double sEDist = distance(touchStart, touchEnd);
		double cEDist = distance(center, touchEnd);
		// law of cosines for the angle at the center
		double d = (cSaDist * cSaDist + cEDist * cEDist - sEDist * sEDist)
				/ (2 * cSaDist * cEDist);

		// Float rounding can push d slightly outside -1 to 1, and acos would then return NaN.
		if (d >= 1) {
			d = 1;
		} else if (d <= -1) {
			d = -1;
		}
		// Example: centre (100,100), start (200,100), end (100,200) gives distances 100, 100 and
		// about 141.4, so d = 0 and the angle is 90 degrees.
		float r = (float) toDegrees(Math.acos(d));

		PointF start = new PointF(touchStart.x - center.x, touchStart.y
				- center.y);
		PointF end = new PointF(touchEnd.x - center.x, touchEnd.y - center.y);
		// sign of the cross product gives the direction of rotation
		float cross = start.x * end.y - start.y * end.x;

		r = cross < 0 ? -r : r;

		// Each move adds the angle between the original touch point and the current one to the
		// stored rotation.
		rotation += r;

		// Only the upper side is wrapped, 370 becoming 10; negative angles are kept and normalised
		// where they are read.
		while (rotation > 360)
			rotation = rotation % 360;

		v.setRotation(rotation);
	}

	public void saveRotation(BaseDataModel item) {
		item.setRotate(rotation);
	}

	@SuppressLint("FloatMath")
	private float distance(PointF p1, PointF p2) {
		float deltaX = p2.x - p1.x;
		float deltaY = p2.y - p1.y;

		return FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	public static double toDegrees(double a) {
		return 180.0 * a / Math.PI;
	}

	/**
	 * Works from the view's current layout rather than the stored bounds. Example: a 300-wide view
	 * whose left would become -250 is clamped to left -200 and right 100, so 100 pixels stay
	 * visible.
	 */
	private void moveView(View v, int xDiff, int yDiff) {

		int l = v.getLeft() + xDiff;
		int t = v.getTop() + yDiff;
		int r = v.getRight() + xDiff;
		int b = v.getBottom() + yDiff;

		if (l < -v.getWidth() + boundMargin) {
			l = -v.getWidth() + boundMargin;
			r = boundMargin;
		}

		if (r > v.getWidth() - boundMargin + ScreenInfo.usableWidth) {
			r = v.getWidth() - boundMargin + ScreenInfo.usableWidth;
			l = ScreenInfo.usableWidth - boundMargin;
		}
		if (t < -v.getHeight() + boundMargin) {
			t = -v.getHeight() + boundMargin;
			b = boundMargin;
		}
		if (b > ScreenInfo.usableHeight + v.getHeight() - boundMargin) {
			b = ScreenInfo.usableHeight + v.getHeight() - boundMargin;
			t = ScreenInfo.usableHeight - boundMargin;
		}
		LogUtils.logDebug("CtmViewOpeartion", "v.layout" + "left" + l + "top"
				+ t + "right" + r + "bottom" + b);

		// A top at or above topLimit, 25 pixels by default, marks the view as out of bounds for
		// isInBounds.
		if (t <= topLimit) {
			inBounds = false;
		} else {
			inBounds = true;
		}
		v.layout(l, t, r, b);
	}

	public boolean isRotateMode() {
		return handleMode == 6;
	}

	public boolean isMoveMode() {
		return handleMode == 9;
	}

	public boolean isRotating() {
		return rotating;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Scales saved bounds into the working fields, truncating toward zero: 101 at scale 1.5 gives
	 * 151.
	 */
	public void restoreBounds(int sl, int st, int sr, int sb, float mScale) {
		left = (int) (sl * mScale);
		top = (int) (st * mScale);
		right = (int) (sr * mScale);
		bottom = (int) (sb * mScale);
		LogUtils.logDebug("CtmViewOpeartion",
				"Scale Location:lastLeft-" + left + " lastTop-" + top
						+ " lastRight-" + right + " lastBottom-" + bottom);
	}

	/**
	 * Whether or not this control can be interacted with
	 */
	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/**
	 * Whether or not this control is locked
	 */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isInBounds() {
		return inBounds;
	}

}
