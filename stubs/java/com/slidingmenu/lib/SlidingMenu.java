// Stand-in for the SlidingMenu library's SlidingMenu: a container with a menu behind and the
// content above it. Opening slides the content aside so that behindOffset pixels of it stay in
// view; the content is dragged or tapped shut, and dragged open from the left (anywhere that does
// not scroll itself in TOUCHMODE_FULLSCREEN, from the left margin in TOUCHMODE_MARGIN).
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** Menu on the left of the content. */
	public static final int LEFT = 0;
	/** attachToActivity: slide the activity's content view (below the title bar). */
	public static final int SLIDING_CONTENT = 1;
	/** The content is dragged open from its left margin only. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** The content is dragged open from anywhere. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int DURATION = 250;

	private final FrameLayout behindView;
	private final FrameLayout aboveView;
	private final int touchSlop;
	private final int marginWidth;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	private float downX;
	private float downY;
	private float startTranslation;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		behindView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		addView(behindView);
		addView(aboveView);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/** Inflates the menu layout behind the content. */
	public void setMenu(int layoutRes) {
		behindView.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behindView, true);
	}

	/** Moves the activity's content into this menu's content and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			contentParent.removeViewAt(0);
			aboveView.addView(child, new FrameLayout.LayoutParams(
					lp != null ? lp.width : LayoutParams.MATCH_PARENT, lp != null ? lp.height : LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		slideTo(menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float translation) {
		aboveView.animate().cancel();
		behindView.setVisibility(VISIBLE);
		aboveView.animate().translationX(translation).setDuration(DURATION).start();
		behindView.animate().alpha(1f - fadeDegree * (1f - fraction(translation))).setDuration(DURATION).start();
	}

	private void setTranslation(float translation) {
		aboveView.setTranslationX(translation);
		behindView.setAlpha(1f - fadeDegree * (1f - fraction(translation)));
	}

	private float fraction(float translation) {
		int w = menuWidth();
		return w == 0 ? 0f : translation / w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behindView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
		aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behindView.layout(0, 0, behindView.getMeasuredWidth(), behindView.getMeasuredHeight());
		aboveView.layout(0, 0, aboveView.getMeasuredWidth(), aboveView.getMeasuredHeight());
		if (changed && !dragging) {
			setTranslation(menuShowing ? menuWidth() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startTranslation = aboveView.getTranslationX();
			dragging = false;
			// A touch on the visible part of the open content is ours: a tap or drag closes it.
			return menuShowing && downX >= startTranslation;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				if (menuShowing ? dx < 0 : dx > 0 && canOpenFrom((int) downX, (int) downY)) {
					dragging = true;
					downX = ev.getX();
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	private boolean canOpenFrom(int x, int y) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return !canScrollLeft(aboveView, x, y);
		}
		return x < marginWidth;
	}

	/** Whether a view under (x, y) would scroll its own content on a rightward drag. */
	private boolean canScrollLeft(View v, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int sx = v.getScrollX();
			int sy = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && x + sx >= child.getLeft() && x + sx < child.getRight()
						&& y + sy >= child.getTop() && y + sy < child.getBottom()
						&& canScrollLeft(child, x + sx - child.getLeft(), y + sy - child.getTop())) {
					return true;
				}
			}
		}
		return v != aboveView && ViewCompat.canScrollHorizontally(v, -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				downX = ev.getX();
			}
			if (dragging) {
				float t = startTranslation + ev.getX() - downX;
				setTranslation(Math.max(0, Math.min(menuWidth(), t)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (aboveView.getTranslationX() > menuWidth() / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
