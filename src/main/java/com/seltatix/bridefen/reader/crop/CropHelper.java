package com.seltatix.bridefen.reader.crop;

/**
 * Holds the rectangle chosen in the last crop, as {left, top, right, bottom} in pixels of the
 * source picture, until the caller has read it.
 */
public class CropHelper {

	private static float[] cropRect;

	static void setCropRect(float left, float top, float right, float bottom) {
		cropRect = new float[] { left, top, right, bottom };
	}

	public static float[] getCropRect() {
		return cropRect;
	}

	public static void clearCropRect() {
		cropRect = null;
	}
}
