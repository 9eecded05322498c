// Stand-in for NineOldAndroids' AnimatorSet.Builder (obfuscated build), over
// android.animation.AnimatorSet.Builder.   b(a): before.
package com.nineoldandroids.a;

import android.animation.AnimatorSet;

public class d {

	private final AnimatorSet.Builder builder;

	d(AnimatorSet.Builder builder) {
		this.builder = builder;
	}

	public d b(a item) {
		builder.before(item.animator());
		return this;
	}
}
