package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridefen.android.models.NewsContent;
import com.seltatix.bridefen.reader.display.adapter.ViewPagerAdapter;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.LayoutPass;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.reader.view.CirclePageIndicator;
import android.widget.ImageView;
import com.bridefen.android.reader.view.PageIndicator;
import com.bridefen.android.vcpaper.ItemRenderer;
import com.bridefen.android.vcpaper.NewsCache;
import com.bridefen.android.vcpaper.NewsItemViews;
import com.bridefen.android.vcpaper.PaperReader;
import com.bridefen.android.vcpaper.comments.ParagraphInfo;
import com.bridefen.android.vcpaper.comments.PaperMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a ViewPager whose pages are the chapters of a Book. Each page shows at most one image,
 * and pages are filled lazily around the current one.
 */
public class PaperPager {
	protected int currentIndex;

	protected int previousIndex;

	public ViewPager viewPager;

	private LayoutPass parent;

	private Context context;

	private List<AbsoluteLayout> layouts;

	public int pageCount;

	private Book carousel;

	private BookInfo newsSource;

	private DisplayOptions itemConfig;

	private Handler autoScrollHandler;

	public boolean scrolling;
	public PageIndicator indicator;

	/**
	 * The listener that synchronize the container and rest of the page when
	 * navigating.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Once scrolling settles on a new page, it and its neighbours are loaded. loadPage
			// ignores out-of-range indexes and layouts that already have children, so repeat calls
			// do nothing.
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				if (currentIndex != previousIndex) {
					loadPage(currentIndex);
					loadPage(currentIndex + 1);
					loadPage(currentIndex - 1);
				}
				// scrolling is set by scrollToOffset, by a touch and by auto scroll. The parent is
				// then told to turn in the same direction, posted so it runs after this callback
				// returns.
				if (scrolling) {
					viewPager.post(new Runnable() {
						@Override
						public void run() {
							parent.scrollToOffset(
									currentIndex > previousIndex ? 1
											: -1, true);
						}
					});
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float offset, int offsetPixels) {
			Reader reader=null;
			// While the pager moves, the reader's outer pager and scroll layout are kept from
			// intercepting its touches.
			if(context instanceof Reader){
				reader=(Reader)context;
			}
			if(reader!= null){
				//当前滑动的是报纸页时，阻止上层文章滑动ListView的滑动事件传递
				reader.viewPager.requestDisallowInterceptTouchEvent(true);
				reader.currentScrollLayout.requestDisallowInterceptTouchEvent(true);
			}
		}

		@Override
		public void onPageSelected(int currentIndex) {
			// The parameter shadows the field. previousIndex keeps the page just left, so the idle
			// handler can tell direction.
			previousIndex = PaperPager.this.currentIndex;
			PaperPager.this.currentIndex = currentIndex;
		}
	};

	/**
	 * build the pager described by the chapters of the given Book.
	 * 
	 * @param parent
	 *            The parent which creates the carousel.
	 * @param carousels
	 *            The Book whose chapters are the pages.
	 * @param context
	 *            context where this item layout is applied.
	 * @param newsSource
	 *            The newsSource.
	 * @param itemConfig
	 *            Layout settings.
	 * @return The Object displayed at UI.
	 */
	public View buildPager(LayoutPass parent, Book carousels, Context context,
			BookInfo newsSource, DisplayOptions itemConfig, android.widget.AbsoluteLayout.LayoutParams params) {
		// initialize fields.
		this.parent = parent;
		this.context = context;
		this.newsSource = newsSource;
		this.itemConfig = itemConfig;
		carousel = carousels;
		// create the ViewPager.
		viewPager = new ViewPager(context);
		layouts = new ArrayList<AbsoluteLayout>();
		// One empty layout is made per chapter up front. Only the current page and the next are
		// filled here, and the rest are filled on demand.
		pageCount = carousels.getChapters().size();
		// create the sub layouts for th ViewPage Adapter.
		for (int i = 0; i < pageCount; i++) {
			AbsoluteLayout l = new AbsoluteLayout(context);
			layouts.add(l);
		}
		loadPage(currentIndex);
		loadPage(currentIndex + 1);
		ViewPagerAdapter adapter = new ViewPagerAdapter(new ArrayList<View>(layouts));
		viewPager.setAdapter(adapter);
		indicator = new CirclePageIndicator(context);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(pageChangeListener);

		// Auto scroll runs only for read-only books with a positive lastModified, which serves as
		// the delay in milliseconds between pages.
		if (carousels.isReadOnly() && carousels.getLastModified() > 0) {
			startAutoScroll();
			viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					if (autoScrollHandler != null) {
						autoScrollHandler.removeMessages(0);
						autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(0),
								carousel.getLastModified());
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					if (autoScrollHandler != null)
						autoScrollHandler.removeMessages(0);
				}
			});
		}
		return viewPager;
	}

	/**
	 * Create the image displayed in the carousel.
	 * 
	 * @param context
	 *            The context where this carousel is contained.
	 * @param newsSource
	 *            The newsSource.
	 * @param paperStyle
	 *            The PaperMeta of this carousel.
	 * @param itemConfig
	 *            The display settings.
	 * @param item
	 *            The current TextElement
	 * @return The image displayed in the carousel at UI.
	 */
	private ImageView createPaperImage(Context context,
			BookInfo newsSource, PaperMeta paperStyle, DisplayOptions itemConfig,
			final TextElement item) {
		// The first image reference is 1-based, so "3" gives index 2. No images, or an unparsable
		// reference, leaves -1, and then no image is made. So does a reference of "0".
		int index = -1;
		ImageView imageView=null;
		PaperImageItem imageItem;
		Figure figure;
		NewsContent content=null;
		//获取报纸的图片引用，一个轮播中有一张图片
		if (paperStyle.getImages().size() > 0) {
			try {
				index = new Integer(paperStyle.getImages().get(0));
				
				index=index-1;
			} catch (NumberFormatException e) {
			} catch (Exception e) {
			}
		}

		if(index==-1){
			return null;
		}else{
			imageView = new ImageView(context);
			content = newsSource.getNewsContent(index,paperStyle.getTitle());
			NewsItemViews viewClass;
			Map<Integer,NewsItemViews> viewClasses;
			// NewsCache maps title to page index to a NewsItemViews, which is created on first use
			// and then receives this image view.
			if(!NewsCache.getNewsItemViews().containsKey(paperStyle.getTitle())){
				viewClasses=new HashMap<Integer,NewsItemViews>();
				viewClass=new NewsItemViews();
				viewClasses.put(index, viewClass);
				NewsCache.getNewsItemViews().put(paperStyle.getTitle(), viewClasses);
			}else{
				viewClasses=NewsCache.getNewsItemViews().get(paperStyle.getTitle());
				if(!viewClasses.containsKey(index)){
					viewClass=new NewsItemViews();
					viewClasses.put(index, viewClass);
				}else{
					viewClass=viewClasses.get(index);
				}
			}
			figure = new Figure();
			// Without content or an image URL, the page style index is 0 and the source is empty,
			// so PaperImageItem loads nothing.
			if(content!=null&&content.getImageUrl()!=null){
				paperStyle.setIndex(content.getId());
				figure.setSource(content.getImageUrl());
			}else{
				paperStyle.setIndex(0);
				figure.setSource("");
			}
			
			figure.setLeft(item.getLeft());
			figure.setTop(item.getTop());
			figure.setWidth(item.getWidth());
			figure.setHeight(item.getHeight());
			figure.setDescription(item.getLabel());
			figure.setPageStyle(paperStyle);

			imageItem = new PaperImageItem(figure);
			imageItem.setImageView(imageView);

			imageItem.loadImage(context, null, newsSource, itemConfig);
			viewClass.setImage(imageView);
			setClick(context, imageView, newsSource,index, paperStyle);
		}
		return imageView;

	} 

	/**
	 * scroll to show the specified offset item.
	 * @param offset offset to the current item.
	 * @param scrolling
	 */
	public void scrollToOffset(int offset, boolean scrolling) {
		this.scrolling = scrolling;
		// Targets outside 0..pageCount-1 are ignored, though the scrolling flag is still updated.
		if (currentIndex + offset >= 0 && currentIndex + offset < pageCount) {
			viewPager.setCurrentItem(currentIndex + offset);
		}
	}
	/**
	 * Hook the onClick event to the Image View.
	 * @param context the context where the callback is called.
	 * @param imageView the Image View to hook.
	 * @param newsSource the newsSource.
	 * @param index
	 *            The index of the current ImageView.
	 * @param paperStyle 
	 */
	private void setClick(final Context context,  ImageView imageView,
			final BookInfo newsSource, final int index, final PaperMeta paperStyle) {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					
					// Clearing the handler field ends the auto scroll chain at its next message.
					// Returning false lets the click listener still fire.
					PaperPager.this.autoScrollHandler = null;
					scrolling = true;
					Reader reader=null;
					if(context instanceof Reader)
						reader=(Reader)context;
					
					if(reader!= null){
						reader.viewPager.requestDisallowInterceptTouchEvent(true);
						reader.currentScrollLayout.requestDisallowInterceptTouchEvent(true);
					}
					
					viewPager.getParent().requestDisallowInterceptTouchEvent(true);
					
					 
					return false;
				} catch (NullPointerException e) {
				}
				return false;
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			/**
			 * hook the OnClick event to arrange to the specific newsSource entry.
			 */
			@Override
			public void onClick(View view) {
				// The context must be a PaperReader here.
				PaperReader reader = (PaperReader) context;
				String companion=null;
				List<ParagraphInfo> paragraphInfos = newsSource.getExtraItems();
				// Among extra items whose type equals the title, the first one whose extra equals
				// the image reference wins. Failing that, the last type match is used.
				for (ParagraphInfo paragraphInfo : paragraphInfos) {
					if (!paragraphInfo.getType().equalsIgnoreCase(
							paperStyle.getTitle()))
						continue;
					if (paragraphInfo.getExtra() != null) {
						if (paragraphInfo.getExtra().equalsIgnoreCase(
								paperStyle.getImages().get(0))) {
							companion = paragraphInfo.getValue();
							break;
						} else {
							companion = paragraphInfo.getValue();
						}
					} else {
						companion = paragraphInfo.getValue();
					}
				}
				if (companion != null) {
					// The index is passed back as 1-based.
					reader.loadPage(companion, index + 1);
				}
			}
		});
	}

	/**
	 * load the specified page into viewPager.
	 * @param index
	 */
	@SuppressWarnings("unchecked")
	public void loadPage(final int index) {
		// Out-of-range indexes are ignored, and a layout that already has children is not loaded
		// again.
		if (index < 0 || index >= pageCount)
			return;
		AbsoluteLayout l = layouts.get(index);
		if (l.getChildCount() <= 0){
			//根据模板查找图片引用
			TextElement item = null;
			for (TextElement element : carousel.getChapters().get(index)
					.getTextElements()) {
				if(element.getValue().contains("\u9365\u5267\u5896")){
					item = element;
					break;
				}
			}
			if(item!=null){
				ItemRenderer renderer = new ItemRenderer(item);
				// create the PaperMeta according to the current TextElement.
				PaperMeta paperStyle = renderer.parseTemplate();
				// An empty template title falls back to the parent page title, which is also the
				// NewsCache key.
				if (paperStyle.getTitle() == null
						|| paperStyle.getTitle().equalsIgnoreCase(""))
					paperStyle.setTitle(parent.getBookItem()
							.getTitle());
				
				ImageView imageView = createPaperImage(context, newsSource,
						paperStyle, itemConfig, item);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				if (imageView != null)
					l.addView(imageView, lp);
			}
		};
	}

	/**
	 * Starts auto scrolling; every handled message schedules the next one
	 * while autoScrollHandler is set.
	 * 
	 */
	public void startAutoScroll() {
		autoScrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each message moves one page, wrapping from the last page to 0, and queues the
				// next one. A null field ends the chain.
				if (autoScrollHandler != null) {
					PaperPager.this.scrolling = true;
					viewPager
							.setCurrentItem(currentIndex + 1 >= pageCount ? 0
									: currentIndex + 1);
					sendMessageDelayed(autoScrollHandler.obtainMessage(0),
							carousel.getLastModified());
				}
			}
		};
		Message msg = autoScrollHandler.obtainMessage(0);
		autoScrollHandler.sendMessageDelayed(msg, carousel.getLastModified());
	}

}
