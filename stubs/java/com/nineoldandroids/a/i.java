// Stand-in for NineOldAndroids' ObjectAnimator (obfuscated build), over android.animation.ObjectAnimator.
//   static a(target, property, values): ofFloat; a(long): setDuration.
package com.nineoldandroids.a;

import android.animation.ObjectAnimator;

public class i extends a {

	private final ObjectAnimator animator;

	private i(ObjectAnimator animator) {
		this.animator = animator;
	}

	public static i a(Object target, String propertyName, float... values) {
		return new i(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	public i a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	@Override
	android.animation.Animator animator() {
		return animator;
	}
}
