/*
 * Builds a row of ten fixed-label buttons along the bottom of a page layout, sized from the
 * content width and height in BookInfo. The first nine keep a string tag that, on click, goes to
 * openFileWithViewer, which turns it into a file URI and asks the system for a viewer activity.
 * The tenth sends the hosting Reader back to page 0.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.mainfile.Reader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortcutBar {
	/**
	 * Set only when the context passed to addShortcutButtons is a Reader; otherwise it stays null
	 * and the tenth button does nothing.
	 */
	private Reader reader;

	public void addShortcutButtons(final Context context,
			AbsoluteLayout reflowLayout, BookInfo bookInfo) {

		if (context instanceof Reader) {
			reader = (Reader) context;
		}

		int contentWidth = bookInfo.getContentWidth();
		// Example: 1024 gives ceil(102.4) = 103 px per button.
		final int scWidth = (int) Math.ceil((double) contentWidth / 10);

		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add("\u8930\u904d\u7176");
		buttonTexts.add("\u5a13\u544a\u5799");
		buttonTexts.add("\u6d94\ufe40\u5794");
		buttonTexts.add("\u93c8\u54c4\u6e80");
		buttonTexts.add("\u6d5c\u3089\ufffd\ufffd");
		buttonTexts.add("\u93c3\u546e\u7236");
		buttonTexts.add("\u95b0\u6391\u7c35");
		buttonTexts.add("\u6fde\u53d8\u7bb0");
		buttonTexts.add("\u7f07\u5ea8\ue5e4");
		buttonTexts.add("\u752f\ue1bc\u59ea");

		// 最后一个按钮没有对应的标签
		List<String> buttonTags = new ArrayList<String>();
		buttonTags.add("pkg://com.lefeel.sz.multimedia");
		buttonTags.add("pkg://com.lefeel.sz.game");
		buttonTags.add("pkg://com.lefeel.sz.ebook");
		buttonTags.add("pkg://com.lefeel.sz.city|city_airport");
		buttonTags.add("pkg://com.lefeel.sz.city|city_traffic");
		buttonTags.add("pkg://com.lefeel.sz.city|city_tourism|rec");
		buttonTags.add("pkg://com.lefeel.sz.city|city_hotel|rec");
		buttonTags.add("pkg://com.lefeel.sz.city|city_relax");
		buttonTags.add("pkg://com.lefeel.sz.city|city_food");

		// The text list has ten entries but the tag list only nine, so index 9 must stay in the
		// branch that never reads buttonTags.
		for (int i = 0; i < 10; i++) {
			final Button button = new Button(context);
			button.setTextColor(Color.BLACK);
			button.setText(buttonTexts.get(i));

			if (i == 9) {
				button.setBackgroundResource(R.drawable.shenhang_button_last);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (reader != null) {
							reader.goToPage(0);
						}
					}
				});
			} else {
				button.setBackgroundResource(R.drawable.shenhang_button);
				button.setTag(buttonTags.get(i));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Appending "" turns the Object tag into the String path.
						openFileWithViewer(button.getTag() + "",context);
					}
				});
			}

			// The row sits in the bottom 35 px of the content.
			AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(
					scWidth, 35, scWidth * i, bookInfo.getContentHeight() - 35);

			// Button i sits at x = scWidth * i, so with 103 px the tenth starts at 927.
			reflowLayout.addView(button, buttonParams);
		}
	}

	/**
	 * Any exception from building or starting the intent, including no activity matching the
	 * custom type, ends in a short toast instead of propagating.
	 */
	public void openFileWithViewer(String locationPath, Context context) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(locationPath));
			intent.setDataAndType(uri, "lefeel/*");
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "\u748b\u51aa\u6564\u6434\u65c2\u6564\u7ecb\u5b2a\u7c2d\u95bf\u6b12\ue1e4", Toast.LENGTH_SHORT).show();
		}
	}

}
