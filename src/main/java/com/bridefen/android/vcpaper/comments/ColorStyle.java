package com.bridefen.android.vcpaper.comments;

public class ColorStyle {
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	public static final int FIFTH = 5;
	public static final int SHARE = 6;
	public static final int LIKE = 7;

	public static final int FAVORITE = SECOND;
	public static final int WRITE_COMMENTS = FOURTH;
	public static final int SEE_COMMENTS = FIFTH;
}
