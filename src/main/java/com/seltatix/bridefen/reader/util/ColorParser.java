/*
 * Turns colour strings into Android ARGB ints. It accepts rgba(...), rgb(...) and # hex in 3, 4, 6
 * or 8 digits. Null, empty, "transparent" or unrecognized text gives fully transparent black.
 */
package com.seltatix.bridefen.reader.util;

import android.graphics.Color;

public class ColorParser {

	/**
	 * Alpha is a percentage from 0 to 100 and replaces any parsed alpha. For example, 50 gives
	 * 255*50/100 = 127 by integer division.
	 */
	public static int parseColorWithAlpha(String color, int alpha) {
		int colorResult = parseColor(color);
		colorResult = Color.argb(255 * alpha / 100, Color.red(colorResult),
				Color.green(colorResult), Color.blue(colorResult));
		return colorResult;
	}
	
	public static int parseColor(String color) {
		int colorRgba = 0;

		// Order matters: "rgba" must be tested before "rgb", because every rgba string also
		// contains "rgb".
		if (null == color || "".equals(color))
			colorRgba = Color.argb(0, 0, 0, 0);

		else if ("transparent".equals(color))
			colorRgba = Color.argb(0, 0, 0, 0);

		else if (color.contains("rgba"))
			colorRgba = parseRgba(color);

		else if (color.contains("rgb"))
			colorRgba = parseRgb(color);

		else if (color.contains("#"))
			colorRgba = parseHex(color);

		else
			colorRgba = Color.argb(0, 0, 0, 0);

		return colorRgba;
	}

	/**
	 * Parses the text between the first "(" and the next ")". Three parts fall back to opaque rgb.
	 * A fourth part is a 0 to 1 fraction, so 0.5 gives alpha 127. Non-numeric parts throw
	 * NumberFormatException.
	 */
	public static int parseRgba(String color) {
		int colorRgba = 0;
		String tmpColor = color.split("\\(")[1].split("\\)")[0];
		String[] parts = tmpColor.split(",");

		if (parts.length == 3) {
			colorRgba = parseRgb(color);
		}

		else {
			int r = Integer.parseInt(parts[0].trim());
			int g = Integer.parseInt(parts[1].trim());
			int b = Integer.parseInt(parts[2].trim());
			float f = Float.valueOf(parts[3].trim());
			colorRgba = Color.argb((int) (f * 255), r, g, b);
		}

		return colorRgba;
	}

	public static int parseRgb(String color) {
		int colorRgba = 0;
		String tmpColor = color.split("\\(")[1].split("\\)")[0];
		String[] parts = tmpColor.split(",");
		int r = Integer.parseInt(parts[0].trim());
		int g = Integer.parseInt(parts[1].trim());
		int b = Integer.parseInt(parts[2].trim());
		// Always opaque. Any parts after the third are ignored.
		colorRgba = Color.argb(255, r, g, b);
		return colorRgba;
	}

	/**
	 * Lengths count the leading '#', which is assumed to be the first character. For 9,
	 * "#80FF0000" gives a=128, r=255, g=0, b=0. Length 7 is opaque RRGGBB. Lengths 5 and 4 double
	 * each digit, so "#8F00" gives a=0x88 and r=0xFF. Any other length gives opaque white.
	 */
	public static int parseHex(String color) {
		int colorRgba = 0;

		if (color.length() == 9) {
			int argb = Integer.parseInt(color.substring(3, color.length()), 16);
			int a = Integer.parseInt(color.substring(1, 3), 16) & 0xFF;
			int r = (argb >> 16) & 0xFF;
			int g = (argb >> 8) & 0xFF;
			int b = (argb) & 0xFF;
			colorRgba = Color.argb(a, r, g, b);
		} else if (color.length() == 7) {
			int rgb = Integer.parseInt(color.substring(1, color.length()), 16);
			int r = (rgb >> 16) & 0xFF;
			int g = (rgb >> 8) & 0xFF;
			int b = (rgb) & 0xFF;
			colorRgba = Color.argb(255, r, g, b);
		} else if (color.length() == 5) {
			String ch1 = color.substring(1, 2);
			String ch2 = color.substring(2, 3);
			String ch3 = color.substring(3, 4);
			String ch4 = color.substring(4, 5);
			int a = Integer.parseInt(ch1 + ch1, 16) & 0xFF;
			int argb = Integer.parseInt(ch2 + ch2 + ch3 + ch3 + ch4 + ch4, 16);
			int r = (argb >> 16) & 0xFF;
			int g = (argb >> 8) & 0xFF;
			int b = (argb) & 0xFF;
			colorRgba = Color.argb(a, r, g, b);
		} else if (color.length() == 4) {
			String ch1 = color.substring(1, 2);
			String ch2 = color.substring(2, 3);
			String ch3 = color.substring(3, 4);
			int rgb = Integer.parseInt(ch1 + ch1 + ch2 + ch2 + ch3 + ch3, 16);
			int r = (rgb >> 16) & 0xFF;
			int g = (rgb >> 8) & 0xFF;
			int b = (rgb) & 0xFF;
			colorRgba = Color.argb(255, r, g, b);
		} else {
			colorRgba = Color.argb(255, 255, 255, 255);
		}
		return colorRgba;
	}

}
