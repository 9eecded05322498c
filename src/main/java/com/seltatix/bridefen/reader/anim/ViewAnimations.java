package com.seltatix.bridefen.reader.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.seltatix.bridefen.reader.display.ScreenInfo;

/**
 * Static entrance animations. Each one starts at once and ends with the animated property at its
 * rest value: alpha 1, scale 1 or translation 0.
 */
public class ViewAnimations {
	/**
	 * Fade in
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void fadeIn(View view, int millisecond) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		anim.setDuration(millisecond);
		anim.start();
	}

	/**
	 * Slide in from right to left
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void slideInFromRight(View view, int millisecond) {
		// Starts one usable screen width to the right (positive translationX), so the view travels
		// leftwards into place.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX",
				ScreenInfo.usableWidth, 0);
		anim.setDuration(millisecond);
		anim.start();

	}

	/**
	 * Slide in from top to bottom
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void slideInFromTop(View view, int millisecond) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
				-ScreenInfo.usableHeight, 0);
		anim.setDuration(millisecond);
		anim.start();
	}

	/**
	 * Slide in from bottom to top
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void slideInFromBottom(View view, int millisecond) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
				ScreenInfo.usableHeight, 0);
		anim.setDuration(millisecond);
		anim.start();
	}

	/**
	 * Zoom in
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void zoomIn(View view, int millisecond) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
		AnimatorSet set = new AnimatorSet();
		// The duration set on the AnimatorSet overrides the durations of both child animators, so
		// scale X and Y finish together.
		set.setDuration(millisecond);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(scaleX, scaleY);
		set.start();
	}

	/**
	 * Spin in
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void spinIn(View view, int millisecond) {
		// 1080 degrees is three full turns. The view ends visually upright, but its rotation
		// property reads 1080.
		ObjectAnimator spin = ObjectAnimator.ofFloat(view, "rotation", 0,
				1080);
		ObjectAnimator transAlong = ObjectAnimator.ofFloat(view,
				"translationX", -ScreenInfo.usableWidth, 0);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(millisecond);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(spin, transAlong);
		set.start();
	}

	/**
	 * Bounce in from left
	 * 
	 * @param view
	 * @param millisecond
	 */
	public static void bounceInFromLeft(View view, int millisecond) {
		ObjectAnimator transAcross = ObjectAnimator.ofFloat(view,
				"translationX", -ScreenInfo.usableWidth, 0);
		// The bounce happens near the end of the run, around translation 0, so the view settles in
		// place.
		transAcross.setInterpolator(new BounceInterpolator());
		transAcross.setDuration(millisecond);
		transAcross.start();
	}
}
