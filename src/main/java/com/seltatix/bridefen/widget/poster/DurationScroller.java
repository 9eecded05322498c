/*
 * Scales the duration of every scroll it starts by a settable factor before passing it to
 * Scroller, so a pager that uses it pages slower or faster.
 */
package com.seltatix.bridefen.widget.poster;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 控制 ViewPager 自动滚动时速度
 *
 */
public class DurationScroller extends Scroller {

    private double durationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationFactor(double scrollFactor) {
        durationFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: a 250 ms scroll with factor 3.5 runs 875 ms, and the
        // default factor of 1 leaves durations unchanged.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }

}
