package com.bridefen.android.reader.layout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Hotspot;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * A clickable area of a page or of a figure. A tap follows its target: a web address for the
 * kind "link", else the id of a page to open; with no target, targetPage (1-based) is turned to.
 * The area shows its text unless it is a link. Nested areas lie inside a figure's container and
 * are placed by their offsets within it.
 */
@SuppressWarnings("deprecation")
public class ItemClickHandler extends BaseLayout {

	private final Hotspot item;
	private boolean nested;

	public ItemClickHandler(Hotspot item) {
		this.item = item;
	}

	public void setNested(boolean nested) {
		this.nested = nested;
	}

	@Override
	public boolean show(final Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		if (item.getWidth() < 1 || item.getHeight() < 1) {
			return false;
		}
		android.widget.AbsoluteLayout.LayoutParams params;
		if (nested) {
			float scale = bookInfo.getScale();
			params = new android.widget.AbsoluteLayout.LayoutParams((int) (scale * item.getWidth()),
					(int) (scale * item.getHeight()), (int) (scale * item.getOffsetX()),
					(int) (scale * item.getOffsetY()));
		} else {
			params = createLayoutParams(bookInfo, item.getLeft(), item.getTop(), item.getWidth(),
					item.getHeight());
		}
		TextView area = new TextView(context);
		area.setBackgroundColor(Color.TRANSPARENT);
		area.setGravity(Gravity.CENTER);
		if (!TextUtils.isEmpty(item.getDisplayText())) {
			area.setText(item.getDisplayText());
		}
		area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				follow(context);
			}
		});
		layout.addView(area, params);
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		getViews().add(area);
		return true;
	}

	private void follow(Context context) {
		String target = item.getTarget();
		if (!TextUtils.isEmpty(target) && "link".equalsIgnoreCase(item.getKind())) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (context instanceof Reader) {
			Reader reader = (Reader) context;
			if (!TextUtils.isEmpty(target)) {
				if (reader.bookLoader.findSpineItemById(reader, target) != null) {
					reader.openPageById(target);
				}
			} else if (!item.isUnset()) {
				reader.goToPage(item.getTargetPage() - 1);
			}
		}
	}
}
