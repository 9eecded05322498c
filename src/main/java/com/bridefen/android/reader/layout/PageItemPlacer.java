/*
 * Places one figure item on a reader page as a panorama, an animated GIF, a plain image with
 * hotspots, or a grid image seen through a scrolling window. show computes the item's layout
 * params, the visible page window and their overlap. It then picks a branch from the item's title,
 * credit, source suffix and grid flag; addPageItem only stores the hide listener before calling
 * show. For grid items the overlap sets the offset fields, which the listener from
 * createImageCallback reads after the bitmap loads to build the scroll layout and its first
 * scroll. Each branch starts either the named animation or animateItem's keyframes from the
 * footnote, and records the views it adds in the inherited view list.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.android.panoramagl.hellopanorama.HelloPanorama;
import com.bridefen.android.storage.FileStorage;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.commonitem.AnimationFrame;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.Hotspot;
import com.bridefen.android.reader.image.ImageLoadingListener;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.AssetLoader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.misc.ImageLoader2;
import com.bridefen.android.reader.parser.AnimationParser;
import com.bridefen.android.reader.view.HorizontalScrollLayout;
import android.widget.ImageView;
import com.bridefen.android.reader.view.VerticalScrollLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PageItemPlacer extends BaseLayout {

	/**
	 * Set in show when the item starts at or right of the overlap: zero or the negative amount the
	 * item is wider than it, for example -120 for a 300 px item and a 180 px overlap.
	 */
	private int offsetX = 0;
	/**
	 * Set in show when the item starts left of the overlap: how much wider the item is than the
	 * overlap, never negative.
	 */
	private int maxOffsetX = 0;
	/**
	 * offsetY and maxOffsetY are the vertical counterparts, derived the same way from tops and
	 * heights.
	 */
	private int offsetY = 0;
	private int maxOffsetY = 0;
	/**
	 * Layout params of the visible page window. Grid scroll views are added with them, and the
	 * callback compares them with itemParams to place spacers and choose the scroll.
	 */
	private AbsoluteLayout.LayoutParams pageParams = null;
	/**
	 * Assigned by the image callback whenever the context is a Reader.
	 */
	Reader reader = null;
	/**
	 * First scroll distances, derived in the image callback from the offset fields and used as
	 * spacer sizes and scroll targets.
	 */
	int scrollOffsetX = 0;
	int scrollOffsetY = 0;
	protected Figure item;
	/**
	 * Reused by later calls to show, so a view passed to setImageView is the one that gets loaded.
	 */
	protected ImageView imageView;
	/**
	 * Chosen in show for grid items: true puts the image in a HorizontalScrollLayout, false in a
	 * VerticalScrollLayout.
	 */
	private boolean horizontalScroll;
	private View scrollView;
	protected AbsoluteLayout.LayoutParams itemParams;
	/**
	 * Kept in a field so the container's touch listener can pass events to it.
	 */
	private HelloPanorama panorama;
	/**
	 * Set only by addPageItem and handed to vertical scroll layouts.
	 */
	private HidePageListener hidePageListener;

	public PageItemPlacer(Figure item) {
		this.item = item;
	}

	public void addPageItem(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout,
			BookInfo bookInfo, DisplayOptions displayOptions,final HidePageListener hidePageListener) {
		// Must be stored before show runs, because show passes it to the vertical scroll layout it
		// creates.
		this.hidePageListener=hidePageListener;
		show(context, layout, bookInfo, displayOptions);
	}
	
	
	/**
	 * 图片item放置方法
	 * 
	 * @param context
	 * @param layout
	 * @param bookInfo
	 * @return 是否放置了新的item
	 */
	public boolean show(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout,
			BookInfo bookInfo, DisplayOptions displayOptions) {
		// Items with no width or height place nothing and report false.
		if (item.getWidth() < 1 || item.getHeight() < 1)
			return false;
		ImageLoader2 imageLoader = null;
		itemParams = createLayoutParams(bookInfo, item
				.getLeft(), item.getTop(),
				item.getWidth(), item.getHeight());

		// The page window params take rows and columns as left and top and cell width and height
		// as size, the same values pageRect scales below.
		pageParams = createLayoutParams(bookInfo, item.getRows(), item
						.getColumns(), item.getCellWidth(), item
						.getCellHeight());
		// Visible page window: rows and columns give its left and top, and cell width and height
		// give its size, all scaled and shifted by the x and y offsets. With offset x 100,
		// offset y 50, scale 2, rows 10, columns 20 and cell 30 by 40, this is (120, 90, 180,
		// 170).
		Rect pageRect = new Rect((int)(bookInfo.getOffsetX() + bookInfo
				.getScale() * item.getRows()), (int)(bookInfo
				.getOffsetY() + bookInfo.getScale()
				* item.getColumns()), (int)(bookInfo.getOffsetX() + bookInfo
				.getScale()
				* (item.getRows() + item.getCellWidth())), (int)(bookInfo
				.getOffsetY()
				+ bookInfo.getScale()
				*  (item.getColumns() + item.getCellHeight())));
		// fixRect is the overlap of the item's scaled rectangle with the page window, using the
		// larger left and top and the smaller right and bottom. With the numbers above and an item
		// at 0,0 of size 100 by 80, the item spans (100, 50, 300, 210), so the overlap is (120,
		// 90, 180, 170).
		int fixRectLeft = Math.max(
										(int)(bookInfo.getOffsetX()
										+  bookInfo.getScale()*item.getLeft()), pageRect.left);
		int fixRectTop = Math.max(
				(int)(bookInfo.getOffsetY()
				+  bookInfo.getScale()*item.getTop()), pageRect.top);
		int fixRectWidth = Math.min(pageRect.right, (int)(bookInfo.getOffsetX()
				+  bookInfo.getScale()*(item.getLeft()+item.getWidth())))-fixRectLeft;
		int fixRectHeight = Math.min(pageRect.bottom, (int)(bookInfo.getOffsetY()
				+  bookInfo.getScale()*(item.getTop()+item.getHeight())))-fixRectTop;
		final Rect fixRect=new Rect(fixRectLeft, fixRectTop, fixRectLeft+fixRectWidth, fixRectTop+fixRectHeight);
		// Offsets are set only when the overlap is not empty. An item that starts left of the
		// overlap records its excess width in maxOffsetX; otherwise offsetX holds that excess as a
		// negative number.
		if (fixRectWidth > 0&&fixRectHeight>0) {
			if (itemParams.x < fixRect.left) {
				this.maxOffsetX = Math
						.max(0, itemParams.width - fixRect.width());

			} else {
				this.offsetX = Math
						.min(0, fixRect.width() - itemParams.width);
			}
			// The same rule applies vertically, using tops and heights.
			if (itemParams.y < fixRect.top) {
				this.maxOffsetY = Math.max(0, itemParams.height
						- fixRect.height());
			} else {
				this.offsetY = Math
						.min(0, fixRect.height() - itemParams.height);
			}
		}

		// 加载图片
		imageLoader = new ImageLoader2();
		View image = null;

			// Panorama branch: the title is panorama and the caption is neither empty nor 0. The
			// caption must be an integer string, because it is parsed as the panorama angle.
			if (item.getTitle() != null
					&& item.getTitle().equalsIgnoreCase("panorama")
					&& item.getCaption() != null
					&& !item.getCaption().isEmpty()
					&& !item.getCaption().equalsIgnoreCase("0")) {
				Bitmap bit=imageLoader.loadBitmap(bookInfo,context, item.getSource(),
						displayOptions, itemParams);
				// Without a bitmap nothing is added and show returns false.
				if (bit==null) {
					return false;
				}
				// Credit "in" selects the panorama view; any other credit shows the source as a
				// GIF.
				if (item.getCredit().equalsIgnoreCase("in")) {
					
					panorama=new HelloPanorama(context);
					panorama.setAngle(Integer.parseInt(item.getCaption()));
					panorama.setBitmap(bit);
					com.bridefen.android.reader.view.AbsoluteLayout container=new com.bridefen.android.reader.view.AbsoluteLayout(
							context);
					container.addView(panorama.renderer);
					
					// 增加动画效果
					final String ani = item
							.getDescription();// 动画效果类型
					// The description names the animation. user_defined plays the footnote
					// keyframes through animateItem with no scroll offset.
					if ("user_defined".equalsIgnoreCase(ani))
						animateItem(container, bookInfo, 0, 0);
					else
						addAnimate(context, container, ani);
					
					// Touches on the container go to the panorama, and the pager and the current
					// scroll layout are told not to intercept them, so drags turn the panorama
					// instead of the page. A NullPointerException from either field is swallowed,
					// and returning true consumes every event.
					container.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							System.out.println("abcde "+event.getAction());
							
							Reader reader = null;
							try {
								if (context instanceof Reader) {
									reader = (Reader) context;
								}
								if (reader != null) {
									reader.viewPager
											.requestDisallowInterceptTouchEvent(true);
									reader.currentScrollLayout
											.requestDisallowInterceptTouchEvent(true);
								}
							} catch (NullPointerException nullError) {

							}
						
							panorama.onTouchEvent(event);
							
							return true;
						}
					});
					
					layout.addView(container, itemParams);
					if(getViews()==null)
						setViews(new ArrayList<View>());
					getViews().add(container);
				}
				else {
					this.addGifItem(context, bookInfo, displayOptions, layout,itemParams);
				}
			}
			else if(item.getTitle()!=null&&item.getTitle().equalsIgnoreCase("handanimation")){
				this.addGifItem(context, bookInfo, displayOptions, layout,itemParams);
			}
			else {
			com.bridefen.android.reader.view.AbsoluteLayout container=new com.bridefen.android.reader.view.AbsoluteLayout(
					context);
			// Sources ending in gif are loaded by ImageLoader2 as a GifView. It is added to the
			// page directly, without the container, and registered with FileSystemInit.
			if (item.getSource().endsWith("gif")) {				
				GifView gifImage = imageLoader.loadGif(bookInfo,context, item.getSource(),
						displayOptions, itemParams);
				layout.addView(gifImage, itemParams);
				
				// 增加动画效果
				final String ani = item
						.getDescription();// 动画效果类型
				if ("user_defined".equalsIgnoreCase(ani))
					animateItem(gifImage, bookInfo, 0, 0);
				else
					addAnimate(context, gifImage, ani);
				
				if(getViews()==null)
					setViews(new ArrayList<View>());
				getViews().add(gifImage);
				FileSystemInit.getInstance().addGifView(gifImage);
			} 
			else if(image==null){
				if (imageView == null) {
					imageView = new ImageView(context);
				}
				image = imageView;
			
			if (item.isGrid()) {
				
					// Scroll direction: the same left with a different top scrolls vertically, and
					// a different left and top scrolls horizontally. With equal tops, the axis
					// whose size differs less from the window decides; a width difference of 10
					// and a height difference of 50 gives vertical scrolling.
					if (itemParams.x == pageParams.x
							&& itemParams.y != pageParams.y) {
						horizontalScroll = false;
					} else if (itemParams.x != pageParams.x
							&& itemParams.y != pageParams.y) {
						horizontalScroll = true;
					} else {
						if (Math.abs(itemParams.width - pageParams.width) < Math
								.abs(itemParams.height - pageParams.height)) {
							horizontalScroll = false;
						} else {
							horizontalScroll = true;
						}
					}
					// The image is not added here. The callback puts it in the container, and the
					// container into scrollView, once the bitmap loads.
					ImageLoader.getInstance().loadImage((ImageView) image, context,
							bookInfo, item.getSource(), displayOptions,
							itemParams,
							createImageCallback(pageRect, fixRect, container,
									context, layout, bookInfo,displayOptions));
					
					// scrollView must exist before loading completes, because the callback adds
					// its scroll layout to it. Only the vertical layout gets the hide listener.
					if (!horizontalScroll) {
						scrollView = new VerticalScrollLayout(context);
						((VerticalScrollLayout) scrollView).setHidePageCallBack(this.hidePageListener);
						scrollView.setVerticalScrollBarEnabled(false);
						layout.addView(scrollView, pageParams);
					} else {
						scrollView = new HorizontalScrollLayout(context);
						scrollView.setHorizontalScrollBarEnabled(false);
						layout.addView(scrollView, pageParams);
					}
				
			} else {
				// Plain image: shown FIT_XY in a container at the item's params, and animated only
				// once a non-null bitmap arrives.
				final String description=item.getDescription();
				ImageLoader.getInstance().loadImage((ImageView) image, context, bookInfo,
						item.getSource(), displayOptions, itemParams,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								if (loadedImage != null) {
									if ("user_defined".equalsIgnoreCase(description))
										animateItem(container, bookInfo, 0, 0);
									else
										addAnimate(context, container, description);
								}
							}
						});
				((ImageView) image)
						.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				
				// The image fills the container from 0,0, and any hotspots are shown inside the
				// same container.
				container.addView(image,new AbsoluteLayout.LayoutParams(itemParams.width, itemParams.height,0,0));
				layout.addView(container, itemParams);
				
				// Each hotspot gets a nested ItemClickHandler shown on the container.
				if (item.getHotspots()!=null&&item.getHotspots().size() > 0) {
					for (Hotspot hotspot : item.getHotspots()) {
						ItemClickHandler clickAction = new ItemClickHandler(
										hotspot);
								clickAction.setNested(true);
								clickAction.show(
												context, container, bookInfo,displayOptions);
							}
						}
			}
			image.setTag(item.getSource());
			// The container and the image are both recorded. For grid items the callback attaches
			// the container to the page later, through the scroll view.
			if(getViews()==null)
				setViews(new ArrayList<View>());
			getViews().add(container);
			getViews().add(image);
			}
		}
		
		// show returns true in every case except no size or a missing panorama bitmap, even when
		// addGifItem added nothing.
		return true;
	}

	/**
	 * Builds a GifView from one of four sources, chosen by whether the book type is 1 and whether
	 * the storage mode is 1. It then sizes the view to params, wraps it in a container that passes
	 * touches on, adds it to the layout and starts its animation.
	 */
	public void addGifItem(Context context, BookInfo bookInfo, DisplayOptions displayOptions,
			com.bridefen.android.reader.view.AbsoluteLayout layout, AbsoluteLayout.LayoutParams params) {
		GifView gifImage = null;
		if (bookInfo.getType() == 1) {
			if (bookInfo.getStorageMode() == 1) {
				// Type 1 with storage mode 1: a file under the base path, read through
				// FileStorage.readBytes with the book type and id. If the file is missing, the
				// method returns before anything is added.
				String filePath = bookInfo.getBasePath() + item.getSource();
				File file = new File(filePath);
				if (!file.exists()) {
					// 图片文件丢失,无法显示
					return;
				}
				FileInputStream iputStream = null;
				byte[] databyte = null;
				// The stream is only opened and probed with available(); its result is discarded,
				// and the bytes come from FileStorage below.
				try {
					iputStream = new FileInputStream(file);
					iputStream.available();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						iputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				databyte = FileStorage.readBytes(context, bookInfo
						.getType(), bookInfo.getBookId(), filePath);
						// A null displayOptions gives the GifView an empty key.
						gifImage = new GifView(context,
								filePath,displayOptions==null? "":displayOptions.getKey());
						
				gifImage.setGifImage(databyte);
				gifImage.setDisplaySize(params.width, params.height);
				gifImage.setRun(false);
			} 
			else {
				// In the other storage modes the file is streamed directly. If it cannot be
				// opened, the GifView is still added but with no data set.
				gifImage = new GifView(context,
						bookInfo.getBasePath()+item.getSource(),displayOptions==null? "":displayOptions.getKey());
				try {
					FileInputStream inputStream = new FileInputStream(
							bookInfo.getBasePath() + item.getSource());
					if (inputStream != null) {
						gifImage.setGifImage(new BufferedInputStream(
								inputStream));
						gifImage.setDisplaySize(params.width, params.height);
						gifImage.setRun(false);
						gifImage.setFocusable(true);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Books of other types treat the source as an asset name. Storage mode 1 probes it
			// through the AssetManager and takes the bytes from FileStorage.readBytes with the
			// book id.
			if (bookInfo.getStorageMode() == 1) {
				AssetManager am = context.getAssets();
				InputStream is = null;
				try {
					is = am.open(item.getSource());
					is.available();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				byte[] databyte=FileStorage.readBytes(context, bookInfo.getType(),	
										bookInfo.getBookId(), item.getSource());
				gifImage = new GifView(context,
						bookInfo.getBasePath()+item.getSource(),displayOptions==null? "":displayOptions.getKey());
				gifImage
						.setGifImage(databyte);
				gifImage.setDisplaySize(params.width, params.height);
				gifImage.setRun(false);
			} else {
				
				// Here the GifView is keyed by the bare source, not the base path; a null asset
				// stream leaves it without data.
				gifImage = new GifView(context,item.getSource(),displayOptions==null? "":displayOptions.getKey());
				AssetLoader assetLoader = new AssetLoader();
				InputStream inputStream = assetLoader.openAsset(item
						.getSource(), context);
				if (inputStream != null) {
					gifImage.setGifImage(new BufferedInputStream(inputStream));
					gifImage.setDisplaySize( params.width, params.height);
					gifImage.setRun(false);
				}
			}
		}
		
		com.bridefen.android.reader.view.AbsoluteLayout container=new com.bridefen.android.reader.view.AbsoluteLayout(
				context);
		container.addView(gifImage);
		layout.addView(container, params);

		// Same animation choice as in show, with no scroll offset.
		final String ani = item.getDescription();
		if ("user_defined".equalsIgnoreCase(ani))
			animateItem(container, bookInfo, 0, 0);
		else
			addAnimate(context, container, ani);
		
		// GifView must implement View.OnTouchListener or this cast throws ClassCastException.
		container.setOnTouchListener((View.OnTouchListener) gifImage);
		if(getViews()==null)
			setViews(new ArrayList<View>());
		getViews().add(gifImage);
	}
	
	/**
	 * 获取ImageView
	 * @return ImageView
	 */
	public ImageView getImageView(){
		return imageView;
	}
	
	/**
	 * 设置ImageView
	 * @param imageView ImageView
	 */
	public void setImageView(ImageView imageView){
		this.imageView=imageView;
	}

	/**
	 * Returns the listener that finishes a grid item after its bitmap loads, using the two rects
	 * from show and the offset fields it set.
	 */
	protected ImageLoadingListener createImageCallback(final Rect pageRect,
			final Rect fixRect, final com.bridefen.android.reader.view.AbsoluteLayout container, final Context context,
			final com.bridefen.android.reader.view.AbsoluteLayout layout, final BookInfo bookInfo, final DisplayOptions displayOptions) {
		
		return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					((ImageView)view).setScaleType(android.widget.ImageView.ScaleType.MATRIX);
					Matrix mx = new Matrix();
					mx.set( ((ImageView)view).getImageMatrix());
					// The bitmap is matrix-scaled to the item's params; a 300 by 200 bitmap in a
					// 600 by 400 item scales by 2 on both axes.
					float xs = (float)itemParams.width / loadedImage.getWidth();
					float ys = (float)itemParams.height /loadedImage.getHeight();
					mx.postScale(xs, ys);
					// First horizontal scroll: an item that starts left of the overlap scrolls
					// back by maxOffsetX, for example -120. An item with a negative offsetX, in a
					// window that starts left of the overlap, uses the window width minus the
					// overlap width. Otherwise the scroll stays 0.
					if (offsetX == 0 && maxOffsetX > 0
							&& itemParams.x < fixRect.left) {
						scrollOffsetX = -maxOffsetX;
					}
					if (offsetX < 0 && maxOffsetX < 1
							&& pageRect.left < fixRect.left) {
						scrollOffsetX = pageRect.width()
								- fixRect.width();
					}
					// The vertical scroll is derived the same way from tops and heights.
					if (offsetY == 0 && maxOffsetY > 0
							&& itemParams.y < fixRect.top) {
						scrollOffsetY = -maxOffsetY;
					}
					if (offsetY < 0 && maxOffsetY < 1
							&& pageRect.top < fixRect.top) {
						scrollOffsetY = pageRect.height()
								- fixRect.height();
					}
					((ImageView)view).setImageMatrix(mx);
					container.addView(view,
							new AbsoluteLayout.LayoutParams(itemParams.width, itemParams.height, 0, 0));

					LinearLayout scrollLayout = new LinearLayout(context);
					int animateOffsetX = 0;
					int animateOffsetY = 0;
					if (!horizontalScroll) {
						if (context instanceof Reader) {
							reader = (Reader) context;
						}
						scrollLayout
								.setOrientation(LinearLayout.VERTICAL);
						// Item at or below the window top: a spacer of |scrollOffsetY| goes above
						// the container, and no scroll is posted.
						if (pageParams.y <= itemParams.y) {
							scrollLayout.addView(new View(context),
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											Math.abs(scrollOffsetY)));
							scrollLayout
									.addView(
											container,
											new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
						} else if ((pageParams.y + pageParams.height) > (itemParams.y + itemParams.height)) {
							// Item above the window top but ending above its bottom: the spacer
							// goes after the container, and the view scrolls down by the spacer
							// height.
							scrollLayout.addView(container,new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
							scrollLayout.addView(new View(context),
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											Math.abs(scrollOffsetY)));
							
							// animateOffsetY carries the same shift to animateItem.
							animateOffsetY = Math.abs(scrollOffsetY);
							// Posted so the scroll runs after the scroll layout has been attached.
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									((VerticalScrollLayout)scrollView).smoothScrollTo(
											0, Math.abs(scrollOffsetY));
								}
							});
							
						} else {
							// Item covering the window at both ends: no spacer, and the scroll
							// goes to the window top minus the item top; a window y of 90 and an
							// item y of 50 give 40.
							scrollLayout
									.addView(
											container,
											new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
							
							animateOffsetY = pageParams.y - itemParams.y;
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									((VerticalScrollLayout)scrollView).smoothScrollTo(
											0, (pageParams.y) - (itemParams.y));
								}
							});
							
						}
						((VerticalScrollLayout) scrollView).addView(scrollLayout);

					} else {
						if (context instanceof Reader) {
							reader = (Reader) context;
						}
						scrollLayout
								.setOrientation(LinearLayout.HORIZONTAL);
						// Horizontal mirror of the vertical case, using left edges, widths and
						// scrollOffsetX.
						if (pageParams.x <= itemParams.x) {
							scrollLayout.addView(new View(context),
									new LinearLayout.LayoutParams(
											Math.abs(scrollOffsetX),
											LinearLayout.LayoutParams.MATCH_PARENT));
							scrollLayout
									.addView(
											container,
											new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
						} else if ((pageParams.x + pageParams.width) > (itemParams.x + itemParams.width)) {
							scrollLayout
									.addView(
											container,
											new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
							scrollLayout.addView(new View(context),
									new LinearLayout.LayoutParams(
											Math.abs(scrollOffsetX),
											LinearLayout.LayoutParams.MATCH_PARENT));
							animateOffsetX = Math.abs(scrollOffsetX);
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									((HorizontalScrollLayout)scrollView).smoothScrollTo(Math.abs(scrollOffsetX), 0);
								}
							});
						} else {
							scrollLayout
									.addView(
											container,
											new LinearLayout.LayoutParams(
													itemParams.width,
													itemParams.height));
							animateOffsetX = pageParams.x - itemParams.x;
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									((HorizontalScrollLayout)scrollView).smoothScrollTo(pageParams.x - itemParams.x, 0);
								}
							});
							
						}
						
						((HorizontalScrollLayout) scrollView).addView(scrollLayout);
					}
					// user_defined keyframes get the scroll shift so they stay aligned after the
					// first scroll.
					final String description=item.getDescription();
					if ("user_defined".equalsIgnoreCase(description))
						animateItem(container, bookInfo,
								animateOffsetX, animateOffsetY);
					else
						addAnimate(context, container, description);
					// Hotspots are added only after the bitmap loads, inside the same container.
					if (item.getHotspots() != null
							&& item.getHotspots()
									.size() > 0) {
						for (Hotspot hotspot : item.getHotspots()) {
							ItemClickHandler clickAction = new ItemClickHandler(
									hotspot);
							clickAction.setNested(true);
							clickAction.show(context,
									container, bookInfo, displayOptions);
						}
					}
				}
			}
		};
	}
	
	/**
	 * 图片item的动画效果
	 * @param image 要运行动画的目标item
	 * @param bookInfo bookInfo对象
	 * @param animateOffsetX x方向上的偏移量
	 * @param animateOffsetY y方向上的偏移量
	 */
	void animateItem(final View image, BookInfo bookInfo,
			final int animateOffsetX, final int animateOffsetY) {
		// Keyframes come from the item's footnote through AnimationParser; an empty list returns
		// before anything starts.
		String data = item.getFootnote();
		List<AnimationFrame> tags = new AnimationParser().parse(data);
		com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
		List<com.nineoldandroids.animation.AnimatorSet> setList = new ArrayList<com.nineoldandroids.animation.AnimatorSet>();
		final int count = tags.size();

		float scale = bookInfo.getScale();
		int pw = bookInfo.getOffsetX();
		int ph = bookInfo.getOffsetY();
		// Frame i animates from its own position and scale to those of frame i+1, using frame i's
		// duration. The last frame returns to the item's left and top at scale 1.
		for (int i = 0; i < count; i++) {
			com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
			AnimationFrame tag1 = tags.get(i);
			AnimationFrame tag2=null;
			if (i == (count - 1)) {
				// 最后一帧回到item原来的位置和大小
				tag2=new AnimationFrame();
				tag2.setX(item.getLeft());
				tag2.setY(item.getTop());
				tag2.setScale(1.0f);
			}
			else {
				tag2 = tags.get(i + 1);
			}
			com.nineoldandroids.animation.ObjectAnimator translateY, translateX, scaleY, scaleX;
			// Grid items animate translation relative to the page window: offset plus frame
			// position times scale, minus the window origin. An offset of 40, y 50, scale 2 and
			// window y 120 give 20. The last frame ends at translation 0.
			if (item.isGrid()) {
				if(i == (count - 1)){
					translateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "translationY", new float[] { animateOffsetY+tag1.getY()
							* scale - pageParams.y,0 }).setDuration(
							tags.get(i).getDuration());
					translateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "translationX", new float[] { animateOffsetX+tag1.getX()
							* scale - pageParams.x,0}).setDuration(
							tags.get(i).getDuration());
					scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleY",
							new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
							tags.get(i).getDuration());
					scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleX",
							new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
							tags.get(i).getDuration());
				}
				else {
					translateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "translationY", new float[] { animateOffsetY+tag1.getY()
							* scale - pageParams.y, animateOffsetY+tag2.getY() * scale- pageParams.y })
							.setDuration(tags.get(i).getDuration());
					translateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "translationX", new float[] { animateOffsetX+tag1.getX()
							* scale - pageParams.x, animateOffsetX+tag2.getX()
							* scale - pageParams.x }).setDuration(
							tags.get(i).getDuration());
					scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleY",
							new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
							tags.get(i).getDuration());
					scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleX",
							new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
							tags.get(i).getDuration());
				}
			} else {
				// Other items animate absolute x and y: the book offset plus frame position times
				// scale, so offset 100, x 30 and scale 2 give 160.
				translateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "y", new float[] { ph + tag1.getY()
						* scale, ph + tag2.getY() * scale }).setDuration(
						tags.get(i).getDuration());
				translateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "x", new float[] { pw + tag1.getX()
						* scale, pw + tag2.getX() * scale }).setDuration(
						tags.get(i).getDuration());
				scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleY",
						new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
						tags.get(i).getDuration());
				scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "scaleX",
						new float[] { tag1.getScale(), tag2.getScale() }).setDuration(
						tags.get(i).getDuration());

			}
			// All four properties of a frame run together.
			set.playTogether(translateY,translateX,scaleY,scaleX);
			setList.add(set);
		}
		if(setList.size()==0)
			return;
		// Sets are chained with before, so the frames play one after another in list order.
		if (setList.size() > 1) {
			for (int i = 0; i < setList.size() - 1; i++) {
				animatorSet
						.play(setList.get(i)).before(
								setList.get(i + 1));
			}
		} else {
			animatorSet.play(setList.get(0));
		}

		animatorSet.start();
	}

	

}
