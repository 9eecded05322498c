// Stand-in for NineOldAndroids' AnimatorSet (obfuscated build), over android.animation.AnimatorSet.
//   a(a...): playTogether; a(a): play, returning the builder (d) whose b(a) is before; a(): start.
package com.nineoldandroids.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class c extends a {

	private final AnimatorSet set = new AnimatorSet();

	public void a(a... items) {
		Animator[] animators = new Animator[items.length];
		for (int k = 0; k < items.length; k++) {
			animators[k] = items[k].animator();
		}
		set.playTogether(animators);
	}

	public d a(a item) {
		return new d(set.play(item.animator()));
	}

	public void a() {
		set.start();
	}

	@Override
	Animator animator() {
		return set;
	}
}
