package com.bridefen.android.reader.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bridefen.android.reader.commonitem.Annotation;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

/**
 * Places the image of an annotation at its rectangle.
 */
@SuppressWarnings("deprecation")
public class AnnotationRenderer extends BaseLayout {

	private final Annotation item;

	public AnnotationRenderer(Annotation item) {
		this.item = item;
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions options) {
		if (item.getWidth() < 1 || item.getHeight() < 1 || item.getSource() == null) {
			return false;
		}
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(bookInfo,
				item.getLeft(), item.getTop(), item.getWidth(), item.getHeight());
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().loadImage(image, context, bookInfo, item.getSource(), options, params, null);
		layout.addView(image, params);
		if (getViews() == null) {
			setViews(new ArrayList<View>());
		}
		getViews().add(image);
		return true;
	}
}
