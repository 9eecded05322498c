/*
 * Renders one newspaper page. It draws a scaled snapshot image taken from the first chapter's
 * first figure, then lays over it views built from that chapter's text elements, each paired by
 * index with a PageItem whose content type selects a title, author, date, summary or picture view.
 * News text comes from bookInfo for the page number less one, and each view is also recorded in
 * NewsCache under the item's source and that number. Tapping the snapshot asks PaperReader to load
 * a path looked up among the book's extra items.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.AppConfig;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.image.ImageManager;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.ReaderController;
import com.bridefen.android.reader.misc.ReaderUtils;
import com.bridefen.android.reader.view.AbsoluteLayout;
import android.widget.ImageView;
import com.bridefen.android.vcpaper.NewsCache;
import com.bridefen.android.vcpaper.NewsItemViews;
import com.bridefen.android.vcpaper.PaperReader;
import com.bridefen.android.vcpaper.comments.ParagraphInfo;
import com.bridefen.android.vcpaper.comments.PageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageView extends FrameLayout {
	private Context context;

	/**
	 * Written by the snapshot's click listener, which resets it on every tap.
	 */
	private String targetPath;

	private ImageView imageView;

	public PageView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 渲染一页快照图片及其上面的文字内容。
	 * 
	 * @param book
	 * @param bookInfo
	 * @param index
	 * @param pageItems
	 * @param options
	 */
	public void renderPage(Book book, BookInfo bookInfo, int index,
			List<PageItem> pageItems, DisplayOptions options) {
		// Clears the views of the previous render, so a recycled PageView can be rendered again.
		removeAllViews();
		// Only chapter 0 and its figure 0 are used, and both must exist.
		Chapter chapter = book.getChapters().get(0);

		Figure figure = chapter.getFigures().get(0);
		// The click handler matches extra items against the first page item only.
		final PageItem pageItem = pageItems.get(0);

		String path = bookInfo.getBasePath() + figure.getSource();
		imageView = new ImageView(context);
		imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		if (context instanceof PaperReader) {
			final PaperReader readerActivity = (PaperReader) context;

			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<ParagraphInfo> extraItems = bookInfo.getExtraItems();
					// The last extra item whose type matches the source sets the path, unless one
					// also has an extra equal to the param; that one wins at once. With no match,
					// targetPath stays null and nothing is loaded.
					PageView.this.targetPath = null;
					// Example: two items match the source, with extras "a" and "b", and the param
					// is "b". The first sets the path, then the second replaces it and stops the
					// loop.
					for (ParagraphInfo tempInfo : extraItems) {
						if (tempInfo.getType().equalsIgnoreCase(
								pageItem.getSource())) {
							if (tempInfo.getExtra() != null
									&& tempInfo.getExtra().equalsIgnoreCase(
											pageItem.getParam())) {
								PageView.this.targetPath = tempInfo.getValue();
								break;
							} else {
								PageView.this.targetPath = tempInfo.getValue();
							}
						}
					}
					if (PageView.this.targetPath != null) {
						// Passes the page number this view was rendered for.
						readerActivity.loadPage(PageView.this.targetPath, index);
					}
				}
			};
			imageView.setOnClickListener(listener);
		}

		// A figure of 400 by 300 at scale 1.5 gives a 600 by 450 image.
		int width = (int) (figure.getWidth() * bookInfo.getScale());
		int height = (int) (figure.getHeight() * bookInfo.getScale());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		ImageManager imageManager = ImageManager.getInstance(context);
		// Registers the placeholder drawable with the shared ImageManager before the load.
		imageManager.loadDefaultBitmap(R.drawable.vc_reader_paper_default_bitmap);

		// The first two arguments are the same path here, and the size passed is the scaled one.
		imageManager.load(
				bookInfo.getBasePath() + figure.getSource(),
				path, imageView, null, layoutParams.width, layoutParams.height,
				bookInfo, null);
		this.addView(imageView, layoutParams);
		// end rendering the head image.
		// logic is below to render text contents.
		AbsoluteLayout textLayout = new AbsoluteLayout(context);
		NewsContent newsContent = null;
		// Text positions are taken relative to the figure's corner, because textLayout starts at
		// the image's top left.
		int baseLeft = figure.getLeft();
		int baseTop = figure.getTop();
		for (int i = 0; i < book.getChapters().get(0).getTextElements().size(); i++) {

			TextElement element = book.getChapters().get(0).getTextElements()
					.get(i);
			// Element left 300 with figure left 100 at scale 1.5 gives (300 - 100) * 1.5 = 300
			// pixels.
			int left = (int) ((element.getLeft() - baseLeft) * bookInfo
					.getScale());
			int top = (int) ((element.getTop() - baseTop) * bookInfo.getScale());
			int itemWidth = (int) (element.getWidth() * bookInfo.getScale());
			int itemHeight = (int) (element.getHeight() * bookInfo.getScale());
			android.widget.AbsoluteLayout.LayoutParams layoutParam = new android.widget.AbsoluteLayout.LayoutParams(
					itemWidth, itemHeight, left, top);
			// pageItems needs at least as many entries as the chapter has text elements.
			PageItem item = pageItems.get(i);
			// The first non-null lookup is kept for every later element of the page.
			if (newsContent == null) {
				newsContent = bookInfo.getNewsContent(index - 1, item.getSource());
			}
			NewsCache.getNewsItemViews();
			NewsItemViews itemViews = null;
			// NewsCache maps a source to a map from page number less one to a NewsItemViews
			// holder. A missing level is created, so later elements with the same source fill the
			// same holder.
			if (!NewsCache.getNewsItemViews().containsKey(item.getSource())) {
				Map<Integer, NewsItemViews> map = new HashMap<Integer, NewsItemViews>();
				itemViews = new NewsItemViews();
				map.put(index - 1, itemViews);
				NewsCache.getNewsItemViews().put(item.getSource(), map);
			} else {
				Map<Integer, NewsItemViews> map = NewsCache
						.getNewsItemViews().get(item.getSource());
				if (map.containsKey(index - 1)) {
					itemViews = map.get(index - 1);
				} else {
					itemViews = new NewsItemViews();
					map.put(index - 1, itemViews);
				}
			}
			int maxCharNum;
			View view = null;
			if (TextUtils.isEmpty(item.getContentType())) {
				// An element whose item has no content type gets no view at all.
				continue;
			} else if (item.getContentType().equalsIgnoreCase(
					context.getString(R.string.content_type__title))) {
				view = new TextView(context);
				// Capacity is estimated from the element's own font size and box, and a result of
				// 0 is retried with size 12.
				maxCharNum = NewsCache.estimateCapacity(element.getFontSize(),
						element.getHeight(), element.getWidth(),
						bookInfo.getScale());
				if (maxCharNum == 0) {
					maxCharNum = NewsCache.estimateCapacity(12.0F,
							element.getHeight(), element.getWidth(),
							bookInfo.getScale());
				}
				if (newsContent == null) {
					((TextView) view).setText("");
				} else {
					// A title longer than maxCharNum is shortened by NewsCache.ellipsize, while a
					// capacity of 0 or less leaves the text whole.
					if (maxCharNum > 0
							&& newsContent.getTitle().length() > maxCharNum) {
						((TextView) view).setText(NewsCache.ellipsize(
								newsContent.getTitle(), maxCharNum));
					} else {
						((TextView) view).setText(newsContent.getTitle());
					}
				}
				((TextView) view).setTag(R.id.tag_third, maxCharNum);
				applyTextStyle(view, element, bookInfo);
				// The title view goes into the holder kept in NewsCache for this source and page.
				itemViews.setTitle((TextView) view);
			} else if (item.getContentType().equalsIgnoreCase(
					context.getString(R.string.content_type__author))) {
				view = new TextView(context);
				if (newsContent == null) {
					((TextView) view).setText("");
				} else {
					((TextView) view).setText(newsContent.getAuthor());
				}
				itemViews.setSubtitle((TextView) view);
				applyTextStyle(view, element, bookInfo);
			} else if (item.getContentType().equalsIgnoreCase(
					context.getString(R.string.content_type__time))) {
				view = new TextView(context);
				// A param of "-1" shows today's date instead of the news date.
				if (!TextUtils.isEmpty(item.getParam())
						&& item.getParam().equalsIgnoreCase("-1")) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					((TextView) view).setText(format.format(new Date()));
				} else {
					if (newsContent == null) {
						((TextView) view).setText("");
					} else {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						((TextView) view).setText(format.format(newsContent.getDate()));
					}
				}
				itemViews.setDate((TextView) view);
				applyTextStyle(view, element, bookInfo);
			} else if (item.getContentType().equalsIgnoreCase(
					context.getString(R.string.content_type_abstract))) {
				view = new TextView(context);
				// Uses the same capacity estimate and size-12 retry as the title, applied to the
				// summary.
				maxCharNum = NewsCache.estimateCapacity(element.getFontSize(),
						element.getHeight(), element.getWidth(),
						bookInfo.getScale());
				if (maxCharNum == 0) {
					maxCharNum = NewsCache.estimateCapacity(12.0F,
							element.getHeight(), element.getWidth(),
							bookInfo.getScale());
				}
				if (newsContent == null) {
					((TextView) view).setText("");
				} else {
					if (maxCharNum > 0
							&& newsContent.getSummary().length() > maxCharNum) {
						((TextView) view).setText(NewsCache.ellipsize(
								newsContent.getSummary(), maxCharNum));
					} else {
						((TextView) view).setText(newsContent.getSummary());
					}
				}
				((TextView) view).setTag(R.id.tag_third, maxCharNum);
				itemViews.setSummary((TextView) view);
				applyTextStyle(view, element, bookInfo);
			} else if (item.getContentType().equalsIgnoreCase(
					context.getString(R.string.content_type_picture))) {
				// Shows the default bitmap at its own size until the news image, if there is one,
				// loads.
				view = new ImageView(context);
				((ImageView) view).setScaleType(android.widget.ImageView.ScaleType.CENTER);
				((ImageView) view)
						.setImageResource(R.drawable.vc_reader_paper_default_bitmap);
				TextElement textElement = new TextElement();
				textElement.copyFrom(element);
				if (newsContent != null && newsContent.getImageUrl() != null) {
					// Creates the picture directory before loading into a path inside it named by
					// the news id.
					if (!new File(AppConfig.getPicDir(context)).exists()) {
						new File(AppConfig.getPicDir(context)).mkdirs();
					}
					imageManager.load(
							AppConfig.getPicDir(context) + "/"
									+ newsContent.getId(), newsContent.getImageUrl(),
							(ImageView) view, null, layoutParam.width,
							layoutParam.height, null, null);
				} else {
					textElement.setValue("");
				}
				itemViews.setImage((ImageView) view);
			}

			// Each of the five content types adds a view, while any other type leaves view null
			// and adds nothing.
			if (view != null) {
				textLayout.addView(view, layoutParam);
			}
		}
		// Added after the image, so the text layer draws above the snapshot.
		this.addView(textLayout);
	}

	// 设置字体的风格样式
	private View applyTextStyle(View view, TextElement textElement,
			BookInfo bookInfo) {
		((TextView) view).setTextColor(ReaderUtils.parseColor(
				textElement.getBackgroundColor(), textElement.getTooltip()));

		// Sets the size in pixels as font size times dpi over 96 times scale, so size 12 at 192
		// dpi and scale 1 gives 24. A size of 0 or less uses ReaderConfig.pageSize instead.
		if (textElement.getFontSize() > 0) {
			((TextView) view).setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					textElement.getFontSize() * ReaderController.dpi 
							/ 96 * bookInfo.getScale());
		} else {
			((TextView) view).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, ReaderConfig.pageSize * ReaderController.dpi
									/ 96 * bookInfo.getScale());
		}

		// An empty color string or "0x000000" gives a transparent background, and any other value
		// is parsed together with the alt text.
		if (!textElement.getColor().equals("")) {
			if (textElement.getColor().equalsIgnoreCase("0x000000")) {
					view.setBackgroundColor(Color.TRANSPARENT);
			} else {
				view.setBackgroundColor(ReaderUtils.parseColor(
						textElement.getColor(), textElement.getAltText()));
				
			}
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returns the same view it was given, now styled.
		return view;
	}
}
