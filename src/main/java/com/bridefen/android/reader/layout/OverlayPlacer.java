package com.bridefen.android.reader.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Overlay;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * An image laid over the page inside its margins. A "hidden" overlay with an icon shows the icon
 * over its rectangle, and a tap on the icon shows or hides the image. A clickable overlay with a
 * link target opens that page when tapped.
 */
@SuppressWarnings("deprecation")
public class OverlayPlacer extends BaseLayout {

	private final Overlay item;

	public OverlayPlacer(Overlay item) {
		this.item = item;
	}

	@Override
	public boolean show(final Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		int width = item.getWidth() - item.getMarginLeft() - item.getMarginRight();
		int height = item.getHeight() - item.getMarginTop() - item.getMarginBottom();
		if (width < 1 || height < 1 || TextUtils.isEmpty(item.getImagePath())) {
			return false;
		}
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(bookInfo,
				item.getLeft() + item.getMarginLeft(), item.getTop() + item.getMarginTop(), width, height);
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().loadImage(image, context, bookInfo, item.getImagePath(), options, params, null);
		boolean hidden = "hidden".equalsIgnoreCase(item.getVisibility());
		image.setVisibility(hidden && !TextUtils.isEmpty(item.getIconPath()) ? View.GONE : View.VISIBLE);
		if (item.isClickable() && !TextUtils.isEmpty(item.getLinkTarget())) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof Reader) {
						((Reader) context).openPageById(item.getLinkTarget());
					}
				}
			});
		}
		layout.addView(image, params);
		getViews().add(image);

		if (hidden && !TextUtils.isEmpty(item.getIconPath())) {
			android.widget.AbsoluteLayout.LayoutParams iconParams = createLayoutParams(bookInfo,
					item.getLeft(), item.getTop(), item.getWidth(), item.getHeight());
			ImageView icon = new ImageView(context);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageLoader.getInstance().loadImage(icon, context, bookInfo, item.getIconPath(), options, iconParams, null);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					image.setVisibility(image.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					image.bringToFront();
				}
			});
			layout.addView(icon, iconParams);
			getViews().add(icon);
		}
		return true;
	}
}
