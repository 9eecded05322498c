package com.bridefen.android.reader.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows a popup page over the page it belongs to. start(1) fades the popup in, start(2) slides it
 * in from the bottom, start(0) shows it at once.
 */
public class PageAnimator {

	private final View view;
	private final String pageId;
	private final String ownerId;

	/**
	 * @param view the popup's layout
	 * @param pageId the popup page's id
	 * @param ownerId the id of the page it opens over
	 */
	public PageAnimator(View view, String pageId, String ownerId) {
		this.view = view;
		this.pageId = pageId;
		this.ownerId = ownerId;
	}

	public String getPageId() {
		return pageId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void start(int type) {
		view.setVisibility(View.VISIBLE);
		Animation animation = null;
		if (type == 1) {
			animation = new AlphaAnimation(0f, 1f);
		} else if (type == 2) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
		}
		if (animation != null) {
			animation.setDuration(400);
			view.startAnimation(animation);
		}
	}
}
