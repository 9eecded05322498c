/*
 * Places one custom fragment on a page by wrapping a CustomItemView in its own absolute container,
 * adding an animation named by the item text, and recording the view in this placer's view list
 * and with the FileSystemInit singleton.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.common.custom.CustomItemView;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Fragment2;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.view.AbsoluteLayout;

import java.util.ArrayList;

public class CustomItemPlacer extends BaseLayout {

	private Fragment2 item;
	
	public CustomItemPlacer(Fragment2 item) {
		this.item = item;
	}

	public boolean show(final Context context,
			AbsoluteLayout layout, BookInfo bookInfo, DisplayOptions displayOptions) {
		// A width or height below 1 places nothing and makes show return false.
		if (item.getWidth() < 1 || item.getHeight() < 1)
			return false;
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(bookInfo, item.getLeft(), item.getTop(), item.getWidth(), item.getHeight());
		CustomItemView customItem=new CustomItemView(context,params,bookInfo,displayOptions,item);
		com.bridefen.android.reader.view.AbsoluteLayout container=new com.bridefen.android.reader.view.AbsoluteLayout(
				context);
		container.addView(customItem);
		// The container passes its touches to the custom view, which acts as its listener.
		container.setOnTouchListener(customItem);
		
		layout.addView(container, params);
		// 增加动画效果
		final String description = item.getText();
		if (description!=null) {
			addAnimate(context, container, description);
		}

		if(getViews()==null)
			setViews(new ArrayList<View>());
		getViews().add(customItem);
		
		FileSystemInit.getInstance().addCustomView(customItem);
		return true;
	}

}
