package com.bridefen.android.reader.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Padding;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * A label in the box from (left, top) to (right, bottom), in page units.
 */
@SuppressWarnings("deprecation")
public class PaddingPlacer extends BaseLayout {

	private final Padding item;

	public PaddingPlacer(Padding item) {
		this.item = item;
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		int width = item.getRight() - item.getLeft();
		int height = item.getBottom() - item.getTop();
		if (width < 1 || height < 1 || TextUtils.isEmpty(item.getLabel())) {
			return false;
		}
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(item.getLabel());
		layout.addView(label, createLayoutParams(bookInfo, item.getLeft(), item.getTop(), width, height));
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		getViews().add(label);
		return true;
	}
}
