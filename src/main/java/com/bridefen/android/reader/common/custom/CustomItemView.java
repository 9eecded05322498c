package com.bridefen.android.reader.common.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Fragment2;
import com.bridefen.android.reader.commonitem.Segment;
import com.bridefen.android.reader.layout.BookInfo;

import java.util.List;

/**
 * A styled text block of a page (font, size, bold, italic, underline). When it has segments, they
 * are shown one after the other, each from its offset in ms after the start; a tap starts the
 * sequence again.
 */
@SuppressWarnings("deprecation")
public class CustomItemView extends TextView implements View.OnTouchListener {

	private final Fragment2 item;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;
	private long pausedAt = -1;
	private int shown = -1;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			showSegments(System.currentTimeMillis() - startTime);
		}
	};

	public CustomItemView(Context context, AbsoluteLayout.LayoutParams params, BookInfo bookInfo,
			DisplayOptions options, Fragment2 item) {
		super(context);
		this.item = item;
		setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, 0, 0));
		float size = item.getFontSize() > 0 ? item.getFontSize() : 16;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size * bookInfo.getScale());
		int style = (item.isBold() ? Typeface.BOLD : 0) | (item.isItalic() ? Typeface.ITALIC : 0);
		setTypeface(Typeface.create(item.getFontFamily(), style));
		if (item.isUnderline()) {
			setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		List<Segment> segments = item.getSegments();
		if (segments == null || segments.isEmpty()) {
			setText(item.getText());
		} else {
			restart();
		}
	}

	private void restart() {
		startTime = System.currentTimeMillis();
		pausedAt = -1;
		shown = -1;
		handler.removeCallbacks(ticker);
		showSegments(0);
	}

	private void showSegments(long elapsed) {
		List<Segment> segments = item.getSegments();
		int current = -1;
		long next = -1;
		for (int i = 0; i < segments.size(); i++) {
			if (segments.get(i).getOffset() <= elapsed) {
				current = i;
			} else if (next < 0 || segments.get(i).getOffset() < next) {
				next = segments.get(i).getOffset();
			}
		}
		if (current != shown) {
			shown = current;
			setText(current < 0 ? "" : segments.get(current).getText());
		}
		if (next >= 0) {
			handler.postDelayed(ticker, next - elapsed);
		}
	}

	/** Holds the segment sequence where it is. */
	public void pause() {
		if (item.getSegments() != null && pausedAt < 0) {
			handler.removeCallbacks(ticker);
			pausedAt = System.currentTimeMillis() - startTime;
		}
	}

	public void resume() {
		if (item.getSegments() != null && pausedAt >= 0) {
			startTime = System.currentTimeMillis() - pausedAt;
			pausedAt = -1;
			showSegments(System.currentTimeMillis() - startTime);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && item.getSegments() != null) {
			restart();
		}
		return true;
	}
}
