package com.bridefen.android.vcpaper.comments;

/**
 * 功能按钮的样式：刷新、收藏、搜索、撰写评论、查看评论，以及分享与喜欢
 */
public class ColorStyle {
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	public static final int FIFTH = 5;
	public static final int SHARE = 6;
	public static final int LIKE = 7;

	/** 收藏 */
	public static final int FAVORITE = SECOND;
	/** 撰写评论 */
	public static final int WRITE_COMMENTS = FOURTH;
	/** 查看评论 */
	public static final int SEE_COMMENTS = FIFTH;
}
