package com.bridefen.android.reader.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.bridefen.android.reader.layout.HidePageListener;

/**
 * Vertical scroll window of a grid image that is taller than its page window. On a hidden page,
 * pulling down while already at the top closes the hidden page.
 */
public class VerticalScrollLayout extends ScrollView {

	private HidePageListener hidePageCallBack;
	private float downY;

	public VerticalScrollLayout(Context context) {
		super(context);
	}

	public void setHidePageCallBack(HidePageListener hidePageCallBack) {
		this.hidePageCallBack = hidePageCallBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A pull of more than a fifth of the window from the top edge closes the page.
			if (hidePageCallBack != null && getScrollY() == 0
					&& ev.getY() - downY > getHeight() / 5) {
				hidePageCallBack.onHidePage();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
