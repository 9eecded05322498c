package com.bridefen.android.reader.layout;

import android.view.View;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.view.AbsoluteLayout;

/**
 * Empties a page layout before it is drawn again.
 */
public class ItemCleaner {

	public static void clear(Reader reader, AbsoluteLayout parent) {
		if (parent == null) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.clearAnimation();
		}
		parent.removeAllViews();
	}
}
