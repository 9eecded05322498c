package com.bridefen.android.reader.commonitem;

/**
 * One key frame of a user-defined item animation: page position (unscaled page units), scale and
 * the time in ms the step starting at this frame lasts.
 */
public class AnimationFrame {
	private int x;
	private int y;
	private float scale = 1.0f;
	private long duration;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
