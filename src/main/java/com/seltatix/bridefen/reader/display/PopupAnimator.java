/*
 * Shrinks and lifts a pager with a half-second linear animation while a subclass shows a popup,
 * then animates it back when the popup is dismissed. The constructor fixes the target scale and
 * translation from a third of ScreenInfo.usableHeight less the offset. show starts the shrink and
 * calls showPopup, and subclasses register this object as the popup's dismiss listener so that
 * onDismiss reverses it. The showing flag, set by show and onDismiss, tells onAnimationEnd which
 * end state to pin.
 */
package com.seltatix.bridefen.reader.display;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import com.seltatix.bridefen.reader.model.BaseDataModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class PopupAnimator implements Animator.AnimatorListener, PopupWindow.OnDismissListener {
	private float scale = 0.95f;
	private float translation = -45f;
	/**
	 * This is read once per instance at field initialisation, so ScreenInfo.usableHeight must
	 * already be set; while it is 0, baseSize is 0.
	 */
	private int baseSize = ScreenInfo.usableHeight/3;
	private boolean showing = true;
	public ViewPagerManager<BaseDataModel> viewPager;
	private int offset;

	public PopupAnimator(ViewPagerManager<BaseDataModel> viewPager, int offset) {
		this.viewPager = viewPager;
		this.offset = offset;
		// Example: usableHeight 1800 gives baseSize 600. With offset 100 and pager height 2000,
		// scale is 1 - 500/2000 = 0.75 and translation is -250. The pager's height at construction
		// time fixes the scale.
		scale = computeScale(baseSize - this.offset, viewPager.getHeight());
		translation = -(baseSize - this.offset)/2;
	}
	
	private float computeScale(int shrinkHeight, int contentViewHeight) {
		double scaleDoubleValue = (1 - (shrinkHeight * 1.0 / contentViewHeight));
		// US symbols keep the decimal separator a dot, which Float.parseFloat needs. For example,
		// 0.7468 is formatted as "0.75".
		String scaleStr = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(scaleDoubleValue);
		return Float.parseFloat(scaleStr);//decimal转换成float
	}

	public void show(){
		showing = true;
		
		// Scale runs from 1 to scale. translationY gets only an end value, so it starts from the
		// pager's current translation.
		ObjectAnimator animX = ObjectAnimator.ofFloat(viewPager, "scaleX", 1.0f, scale);
		ObjectAnimator animY = ObjectAnimator.ofFloat(viewPager, "scaleY", 1.0f, scale);
		ObjectAnimator animCenterY = ObjectAnimator.ofFloat(viewPager, "translationY", translation);

		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.addListener(this);
		animSetXY.setDuration(500);
		animSetXY.setInterpolator(new LinearInterpolator());
		animSetXY.playTogether(animX, animY, animCenterY);
		animSetXY.start();
		
		// The popup opens as the animation starts, not after it, and its height is baseSize.
		showPopup(baseSize);
	}
	
	protected abstract void showPopup(int popupHeight);
	
	public float getScaledWidth(){//得到缩放后的宽度
		// For example, usableWidth 1080 at scale 0.75 gives 810.
		return ScreenInfo.usableWidth * scale;
	}
	
	public void onDismiss() {
		// The flag is cleared before the reverse animation starts so that onAnimationEnd pins the
		// full-size state.
		showing = false;
		
		ObjectAnimator animX = ObjectAnimator.ofFloat(viewPager, "scaleX", scale, 1.0f);
		ObjectAnimator animY = ObjectAnimator.ofFloat(viewPager, "scaleY", scale, 1.0f);
		ObjectAnimator animCenterY = ObjectAnimator.ofFloat(viewPager, "translationY", 0f);
		
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.addListener(this);
		animSetXY.setDuration(500);
		animSetXY.setInterpolator(new LinearInterpolator());
		animSetXY.playTogether(animX, animY, animCenterY);
		animSetXY.start();
	}
	
	public void onAnimationEnd(Animator animation) {
		// Pins exact end values according to the flag at the moment any set ends. If the popup is
		// dismissed before the shrink finishes, the flag is already false, so that ending also
		// pins full size.
		if(showing){
			viewPager.setScaleX(scale);
			viewPager.setScaleY(scale);
			viewPager.setTranslationY(translation);
		}else{
			viewPager.setScaleX(1.0f);
			viewPager.setScaleY(1.0f);
			viewPager.setTranslationY(0.0f);
		}
	}

	public void onAnimationStart(Animator animation) {
	}

	public void onAnimationCancel(Animator animation) {
	}

	public void onAnimationRepeat(Animator animation) {
	}
}
