package com.bridefen.android.reader.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.view.AbsoluteLayout;

/**
 * The extra page after the last page of the book (ReaderConfig.copyrightPage): the book's title
 * and the end-of-book note over the content area.
 */
@SuppressWarnings("deprecation")
public class EndPageLayer {

	public void bind(Context context, AbsoluteLayout parent, BookInfo bookInfo, String bookName) {
		parent.removeAllViews();
		String title = null;
		if (bookInfo.getOpf() != null && bookInfo.getOpf().getMetadata() != null) {
			title = bookInfo.getOpf().getMetadata().getTitle();
		}
		if (TextUtils.isEmpty(title)) {
			title = bookName == null ? "" : bookName;
		}
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.DKGRAY);
		text.setBackgroundColor(Color.WHITE);
		text.setText(context.getString(R.string.end_page_text, title));
		parent.addView(text, BaseLayout.createLayoutParams(bookInfo, 0, 0, bookInfo.getContentWidth(),
				bookInfo.getContentHeight()));
	}
}
