package com.bridefen.android.reader.layout;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.misc.ReaderUtils;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.reader.view.textview.TextViewHelper;

/**
 * Builds the text view of a text element at its rectangle: its value in its colour, background
 * and font size (page units, scaled with the page). Text longer than the box scrolls.
 */
public class TextItemBuilder {

	private final TextElement element;
	private TextView textView;

	public TextItemBuilder(TextElement element) {
		this.element = element;
	}

	public TextView build(Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		textView = new TextView(context);
		String value = element.getValue() == null ? "" : element.getValue();
		textView.setText(value);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, element.getFontSize() * bookInfo.getScale());
		textView.setTextColor(color(element.getColor(), "ff", 0xffffffff));
		textView.setBackgroundColor(color(element.getBackgroundColor(), "00", 0));
		textView.setVerticalScrollBarEnabled(true);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		layout.addView(textView, BaseLayout.createLayoutParams(bookInfo, element.getLeft(),
				element.getTop(), element.getWidth(), element.getHeight()));
		TextViewHelper.getInstance(context).add(textView);
		return textView;
	}

	public TextView getTextView() {
		return textView;
	}

	/** The number of characters the view shows. */
	public int getOffset() {
		return textView == null ? 0 : textView.getText().length();
	}

	private static int color(String value, String defaultAlpha, int fallback) {
		try {
			return ReaderUtils.parseColor(value, defaultAlpha);
		} catch (Exception e) {
			return fallback;
		}
	}
}
