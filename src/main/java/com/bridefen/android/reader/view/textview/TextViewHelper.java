package com.bridefen.android.reader.view.textview;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scrollable text views of the page on screen. When the page is left, refresh scrolls
 * them back to their start and forgets them.
 */
public class TextViewHelper {

	private static TextViewHelper instance;
	private final List<TextView> views = new ArrayList<TextView>();

	private TextViewHelper() {
	}

	public static TextViewHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TextViewHelper();
		}
		return instance;
	}

	public void add(TextView view) {
		views.add(view);
	}

	public void refresh() {
		for (TextView view : views) {
			view.scrollTo(0, 0);
		}
		views.clear();
	}
}
