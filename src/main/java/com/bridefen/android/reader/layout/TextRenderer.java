package com.bridefen.android.reader.layout;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Places a plain text element on the page (see TextItemBuilder).
 */
public class TextRenderer extends BaseLayout {

	private final TextElement item;

	public TextRenderer(TextElement item) {
		this.item = item;
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		if (item.getWidth() < 1 || item.getHeight() < 1) {
			return false;
		}
		View view = new TextItemBuilder(item).build(context, layout, bookInfo, options);
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		getViews().add(view);
		return true;
	}
}
