/*
 * Lets a caller switch swiping on and off through setSwipeEnabled. While it is off, touch events
 * are neither intercepted nor handled, so the current page cannot be dragged away.
 */
package com.seltatix.bridefen.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltatix.bridefen.reader.style.VisibilityFlagListener;
import com.seltatix.bridefen.reader.util.LogUtils;

/**
 * ViewPager whose swiping can be switched off through setSwipeEnabled.
 */
@SuppressLint("ClickableViewAccessibility")
public class CtmViewPager extends ViewPager implements VisibilityFlagListener {

    private static String TAG = "CtmViewPager";

    /**
     * True by default, so a new pager swipes like a normal ViewPager.
     */
    private boolean flingEnabled = true;

    public CtmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtmViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.logDebug(TAG, "onInterceptTouchEvent isFling: " + flingEnabled);
        if (!flingEnabled) {
            // Not intercepting leaves every touch to the child views, which keep working while
            // swiping is off.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.logDebug(TAG, "onTouchEvent isFling: " + flingEnabled);
        if (!flingEnabled) {
            // Declining the event means the pager does no dragging or flinging.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        LogUtils.logDebug(TAG, "onSetFling isFling: " + enabled);
        // Checked again on every touch event, so a change takes effect from the next event,
        // including one in the middle of a gesture.
        this.flingEnabled = enabled;
    }

}
