package com.bridefen.android.reader.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Base of everything placed on a page. show places the item on the page layout and reports
 * whether it placed anything; the views it added are kept in views so removeChildren can take
 * them away again. Rectangles in page units become screen rectangles through
 * createLayoutParams: x = offsetX + scale * left, y = offsetY + scale * top, where
 * offsetX and offsetY are the offsets of the content on the screen.
 */
@SuppressWarnings("deprecation")
public abstract class BaseLayout {

	private ArrayList<View> views;

	public abstract boolean show(Context context, AbsoluteLayout layout, BookInfo bookInfo,
			DisplayOptions options);

	public ArrayList<View> getViews() {
		return views;
	}

	public void setViews(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * Screen rectangle of a page rectangle. With offsets 100/50, scale 2 and the rectangle 10, 20,
	 * 30, 40 this is x 120, y 90, width 60, height 80.
	 */
	public static android.widget.AbsoluteLayout.LayoutParams createLayoutParams(BookInfo bookInfo,
			int left, int top, int width, int height) {
		float scale = bookInfo.getScale();
		return new android.widget.AbsoluteLayout.LayoutParams((int) (scale * width),
				(int) (scale * height), (int) (bookInfo.getOffsetX() + scale * left),
				(int) (bookInfo.getOffsetY() + scale * top));
	}

	/**
	 * The same rectangle as createLayoutParams.
	 */
	public static android.widget.AbsoluteLayout.LayoutParams createParams(BookInfo bookInfo,
			int left, int top, int width, int height) {
		return createLayoutParams(bookInfo, left, top, width, height);
	}

	/**
	 * Takes this item's views off the page and forgets them.
	 */
	public void removeChildren(AbsoluteLayout layout) {
		if (views == null) {
			return;
		}
		for (View view : views) {
			view.clearAnimation();
			if (view.getParent() == layout) {
				layout.removeView(view);
			} else if (view.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
				// an item wrapped in its own container takes the container along
				if (parent.getChildCount() == 0 && parent.getParent() == layout) {
					layout.removeView(parent);
				}
			}
		}
		views.clear();
	}

	/**
	 * Starts the named entrance animation on the view: fadein, zoomin, rotate, slideleft,
	 * slideright, slideup, slidedown (case-insensitive, "_" and "-" ignored). Empty or unknown
	 * names leave the view still.
	 */
	public static void addAnimate(Context context, View view, String description) {
		Animation animation = createAnimation(description);
		if (animation != null && view != null) {
			view.startAnimation(animation);
		}
	}

	static Animation createAnimation(String description) {
		if (description == null) {
			return null;
		}
		String name = description.toLowerCase().replace("_", "").replace("-", "").trim();
		Animation animation = null;
		if (name.equals("fadein")) {
			animation = new AlphaAnimation(0f, 1f);
		} else if (name.equals("zoomin")) {
			animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else if (name.equals("rotate")) {
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			animation = set;
		} else if (name.equals("slideleft")) {
			animation = slide(1f, 0f);
		} else if (name.equals("slideright")) {
			animation = slide(-1f, 0f);
		} else if (name.equals("slideup")) {
			animation = slide(0f, 1f);
		} else if (name.equals("slidedown")) {
			animation = slide(0f, -1f);
		}
		if (animation != null) {
			animation.setDuration(800);
		}
		return animation;
	}

	private static Animation slide(float fromX, float fromY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, 0f);
	}

	/**
	 * Redraws a view whose content arrived after it was placed, with an optional entrance
	 * animation.
	 */
	protected void refreshView(Context context, View view, String description) {
		if (view == null) {
			return;
		}
		view.requestLayout();
		view.invalidate();
		addAnimate(context, view, description);
	}
}
