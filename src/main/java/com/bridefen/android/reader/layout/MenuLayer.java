package com.bridefen.android.reader.layout;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.KeyValue2;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.misc.ThumbnailLoader;

import java.util.ArrayList;

/**
 * The reader's menu, shown at the bottom of the screen on a double tap: a row with one thumbnail
 * per page (the first entry of each page group) that opens the page, and a button that closes
 * the book. With ReaderConfig.autoHideMenu the menu closes after a page is chosen.
 */
public class MenuLayer {

	public Dialog popup;

	public MenuLayer(final Reader reader, BookInfo bookInfo) {
		popup = new Dialog(reader);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(reader);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.argb(0xcc, 0x20, 0x20, 0x20));

		LinearLayout bar = new LinearLayout(reader);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button back = new Button(reader);
		back.setText(R.string.menu_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				reader.releaseResources();
			}
		});
		bar.addView(back);
		TextView title = new TextView(reader);
		title.setTextColor(Color.WHITE);
		title.setText(R.string.menu_pages);
		title.setPadding(16, 0, 0, 0);
		bar.addView(title);
		root.addView(bar);

		HorizontalScrollView scroller = new HorizontalScrollView(reader);
		LinearLayout row = new LinearLayout(reader);
		row.setOrientation(LinearLayout.HORIZONTAL);
		int thumbHeight = (int) (96 * reader.getResources().getDisplayMetrics().density);
		ArrayList<ArrayList<KeyValue2>> pages = bookInfo.getPages();
		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				if (pages.get(i).isEmpty()) {
					continue;
				}
				final KeyValue2 entry = pages.get(i).get(0);
				ImageView thumb = new ImageView(reader);
				thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
				thumb.setBackgroundColor(Color.GRAY);
				thumb.setContentDescription(entry.getKey());
				thumb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ReaderConfig.autoHideMenu) {
							popup.dismiss();
						}
						reader.openPageById(entry.getKey());
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbHeight * 3 / 4, thumbHeight);
				lp.setMargins(8, 8, 8, 8);
				row.addView(thumb, lp);
				if (entry.getValue() != null && entry.getValue().length() > 0) {
					new Thread(new ThumbnailLoader(thumb, i, reader, bookInfo, entry.getValue())).start();
				}
			}
		}
		scroller.addView(row);
		root.addView(scroller);

		popup.setContentView(root);
		popup.setCanceledOnTouchOutside(true);
		Window window = popup.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
}
