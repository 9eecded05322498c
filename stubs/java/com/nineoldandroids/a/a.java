// Stand-in for NineOldAndroids' Animator (obfuscated build, com.nineoldandroids.a): the common
// base of the animator set (c) and the object animator (i), over android.animation.
package com.nineoldandroids.a;

public abstract class a {

	/** The platform animator this one runs on. */
	abstract android.animation.Animator animator();
}
