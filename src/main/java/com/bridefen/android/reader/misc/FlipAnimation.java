/*
 * Flips a view through 180 degrees in 3D over 800 ms about a fixed center point. It turns around
 * the X axis, or around the Y axis for any other axis value. While rotating, the camera moves the
 * view away along Z, farthest at the midpoint. An optional listener receives every interpolated
 * time.
 */
package com.bridefen.android.reader.misc;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	private Camera camera;
	public static int AXIS_X=0;
	public static int AXIS_Y=1;
	private int axis;
	private InterpolationListener listener;
	private final boolean reverse;

	public FlipAnimation(float centerX,float centerY,boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse=reverse;
		setDuration(800);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after initialize, which the animation framework calls before
		// applyTransformation.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		if (listener != null) {
			// 执行listener
			listener.onInterpolate(interpolatedTime);
		}
		float start=0.0f;
		float end=0.0f;
		if(reverse){
			start=0.0f;
			end=180.0f;
		}else if(!reverse){
			start = 360.0f;
			end = 180.0f;
		}
		// Past the midpoint 180 is subtracted, so both directions end at 0. At t=0.75, reverse
		// gives 135-180=-45 and forward gives 225-180=45.
		float degrees = start + (end - start) * interpolatedTime;
		if(interpolatedTime>0.5f)
			degrees-=180;
		// Depth rises from 0 at both ends to 155 at t=0.5.
		float translateZ=310*(0.5f-Math.abs(interpolatedTime-0.5f));
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.translate(0, 0, translateZ);
		if (axis == AXIS_X) {
		
			camera.rotateX(degrees);
		} else {
		
			camera.rotateY(degrees);
		}
		
		
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the center to the origin before the rotation and back after it makes the view
		// turn about centerX, centerY.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 设置listener
	 * 
	 * @param listener
	 */
	public void setListener(InterpolationListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置旋转轴：AXIS_X 绕x轴，其他值绕y轴
	 * 
	 * @param axis
	 */
	public void setAxis(int axis) {
		this.axis = axis;
	}

	/**
	 * 设置计时的接口
	 * 
	 * 
	 */
	public interface InterpolationListener {
		void onInterpolate(float value);
	}
}
