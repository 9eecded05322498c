package com.bridefen.android.reader.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bridefen.android.reader.mainfile.Reader;

/**
 * One page of the reader: its screens (the page itself, then one per sub-page) stacked
 * vertically, one screen high each. A vertical drag or fling moves to the neighbouring screen
 * while scrolling is allowed; the Reader is then told which screen is shown.
 */
public class ScrollLayout extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int curScreen = 0;
	private boolean scrollFlag = true;
	private float lastMotionY;
	private boolean dragging;

	public ScrollLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
		scrollTo(0, curScreen * height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int h = child.getMeasuredHeight();
				child.layout(0, top, child.getMeasuredWidth(), top + h);
				top += h;
			}
		}
	}

	public int getCurScreen() {
		return curScreen;
	}

	/** Allows or blocks moving between screens by hand. */
	public void setScrollFlag(boolean scrollFlag) {
		this.scrollFlag = scrollFlag;
	}

	/** Animates to the screen; out-of-range indexes are clamped. */
	public void snapTo(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getHeight() - getScrollY();
		if (delta != 0) {
			scroller.startScroll(0, getScrollY(), 0, delta, Math.min(Math.abs(delta) * 2, 600));
		}
		curScreen = whichScreen;
		invalidate();
	}

	/** Jumps to the screen without animation. */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scroller.forceFinished(true);
		curScreen = whichScreen;
		scrollTo(0, whichScreen * getHeight());
	}

	/** Back to the first screen, as when the page is left. */
	public void reset() {
		setToScreen(0);
	}

	/**
	 * Tells the Reader hosting this layout which screen is now shown, so it opens that sub-page
	 * and prepares its neighbours.
	 */
	public void refresh() {
		if (getContext() instanceof Reader) {
			Reader reader = (Reader) getContext();
			reader.showCurrentPageAt(curScreen);
			reader.openSubPage(curScreen);
			reader.preloadAround(curScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollFlag || getChildCount() < 2) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = ev.getY();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - lastMotionY) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollFlag || getChildCount() < 2) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (lastMotionY - ev.getY());
			lastMotionY = ev.getY();
			int max = (getChildCount() - 1) * getHeight();
			int target = Math.max(0, Math.min(max, getScrollY() + deltaY));
			scrollTo(0, target);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			int old = curScreen;
			if (velocityY > SNAP_VELOCITY && curScreen > 0) {
				snapTo(curScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapTo(curScreen + 1);
			} else {
				int h = getHeight() == 0 ? 1 : getHeight();
				snapTo((getScrollY() + h / 2) / h);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			if (old != curScreen) {
				refresh();
			}
			break;
		}
		return true;
	}
}
