/*
 * Places an invisible clickable view over one text element's box and maps a tap to an action
 * chosen by actionType. Favorite stores the news through NewsCache, the two comment actions open a
 * comment screen for the news id, and share and like do nothing. The news comes from setNews and
 * may be absent, in which case those three actions only show a toast.
 */
package com.bridefen.android.vcpaper.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.models.NewsContent;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.NewsCache;
import com.bridefen.android.vcpaper.SeeCommentsActivity;
import com.bridefen.android.vcpaper.WriteCommentsActivity;
import com.bridefen.android.vcpaper.comments.ColorStyle;

public class PageActionView extends BaseLayout {
	/**
	 * Supplies the left, top, width and height of the tap area.
	 */
	private TextElement element;
	private int actionType;
	private NewsContent newsContent = null;

	/**
	 * 
	 * PageActionView.
	 * @param element
	 * @param actionType
	 */
	public PageActionView(TextElement element, int actionType) {
		this.element = element;
		this.actionType = actionType;
	}

	/**
	 * 在页面元素所在区域添加点击事件
	 * 
	 * @param context
	 * @param targetLayout
	 * @param bookInfo
	 * @param options
	 * @return
	 */
	public boolean show(final Context context,
			AbsoluteLayout targetLayout, BookInfo bookInfo,
			DisplayOptions options) {

		View view = new View(context);
		// The view has no content of its own, so it only catches taps over the element's
		// rectangle.
		targetLayout.addView(view, createLayoutParams(bookInfo, this.element.getLeft(),
				this.element.getTop(), this.element.getWidth(),
				this.element.getHeight()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewTmp) {
				// newsContent is read at click time, so setNews may be called after show.
				if (actionType == ColorStyle.FAVORITE) {
					if (newsContent == null) {
						Toast.makeText(context,
								context.getString(R.string.news_content_no_existent),
								Toast.LENGTH_SHORT).show();
					} else {
						// Saves the news, then confirms with a toast.
						NewsCache.saveNews(context, newsContent);
						Toast.makeText(
								context,
								context.getString(R.string.vc_reader_have_faviate),
								Toast.LENGTH_SHORT).show();
					}
				} else if (actionType == ColorStyle.SHARE) {
					// nothing to do for this action
				} else if (actionType == ColorStyle.LIKE) {
					// nothing to do for this action
				} else if (actionType == ColorStyle.SEE_COMMENTS) {
					// see comments
					if (newsContent == null) {
						Toast.makeText(context,
								context.getString(R.string.news_content_no_existent),
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context,
								SeeCommentsActivity.class);
						// The opened screen reads the news through the "newsId" extra.
						intent.putExtra("newsId", newsContent.getId());
						// The context is cast to Activity right after this start, so show must be
						// given an Activity context; the enter animation is push_left_in and there
						// is no exit animation.
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.push_left_in, 0);
					}
				} else if (actionType == ColorStyle.WRITE_COMMENTS) {
					// write comments
					if (newsContent == null) {
						Toast.makeText(context,
								context.getString(R.string.news_content_no_existent),
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(
								context, WriteCommentsActivity.class);
						intent.putExtra("newsId", newsContent.getId());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.push_left_in, 0);
					}

				}

			}
		});

		// Always reports success; the tap area is added whatever actionType holds.
		return true;
	}
	
	/**
	 * May be called before or after show, or with null to bring the toast back.
	 */
	public void setNews(NewsContent news){
		this.newsContent =  news;
	}
}
