/*
 * Builds one reader page out of absolutely positioned child views. onPageLoaded removes all
 * children, attaches a background view and then one element view for each image, text, button,
 * shape or video model in list order, skipping any other model type. The layout passes itself to
 * each element view's setCallbacks, and its ItemListener methods manage borders, delete an element
 * from both the layout and the model, and raise the changed flag. The ReaderCallback methods edit
 * the page: background calls act on child 0 only when it is a PageControl, and addText, addImage
 * and addButton add a default model to pageData and show its view with the border on.
 */
package com.seltatix.bridefen.reader.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.seltatix.bridefen.reader.control.PhotoReplacer;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.ButtonDataModel;
import com.seltatix.bridefen.reader.model.ElementDataModel;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.model.ShapeDataModel;
import com.seltatix.bridefen.reader.model.TextDataModel;
import com.seltatix.bridefen.reader.model.VideoDataModel;
import com.seltatix.bridefen.reader.style.FlagListener;
import com.seltatix.bridefen.reader.style.ItemListener;
import com.seltatix.bridefen.reader.style.PageControl;
import com.seltatix.bridefen.reader.style.PopupListener;
import com.seltatix.bridefen.reader.style.ReaderCallback;
import com.seltatix.bridefen.reader.style.ViewResetListener;
import com.seltatix.bridefen.reader.style.VisibilityFlagListener;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.view.ButtonElementView;
import com.seltatix.bridefen.reader.view.CtmBackGroundView;
import com.seltatix.bridefen.reader.view.CtmNullView;
import com.seltatix.bridefen.reader.view.GifImageView;
import com.seltatix.bridefen.reader.view.ShapeElementView;
import com.seltatix.bridefen.reader.view.StaticImageView;
import com.seltatix.bridefen.reader.view.SvgImageView;
import com.seltatix.bridefen.reader.view.TextElementView;
import com.seltatix.bridefen.reader.view.VideoElementView;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;

/**
 * 单页布局，承载页面中的各个元素
 */
public class SinglePageManager<T extends BaseDataModel> extends
		AbsoluteLayout implements ItemListener<T>, ReaderCallback<T> {

	private static String TAG = "SinglePageManager";

	private Context context;
	private PageDataModel<T> pageData; // 保存页面元素的数据类型
	/**
	 * Passed by value into each background and element view as it is built, so setScale affects
	 * only views created after the call.
	 */
	private float scale = 1;
	/**
	 * Given to the background, image, shape and video views; text and button views do not take it.
	 */
	private boolean isFullPage = true;
	/**
	 * Read when each element view is built, both in its constructor and in setViewCanBorder, so it
	 * must be set before the page is loaded.
	 */
	private boolean canBorder = true;

	/**
	 * Saved by onPageLoaded so that addText, addImage and addButton, which take no listener, can
	 * hand it to their new views.
	 */
	private PopupListener menuListener;
	/**
	 * Handed to every element view through setCallbacks; it may still be null at that point.
	 */
	private VisibilityFlagListener pageCallback;
	/**
	 * May stay null, in which case onElementChanged does nothing.
	 */
	private FlagListener viewChangedListener;

	public SinglePageManager(Context context, float scale, boolean isFullPage) {
		super(context);
		this.scale = scale;
		this.isFullPage = isFullPage;
		initView(context);
	}

	/**
	 * The XML constructor keeps the field defaults of scale 1 and full page.
	 */
	public SinglePageManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// With child and padding clipping turned off, element views can draw beyond their own
		// bounds and into this layout's padding.
		this.setClipChildren(false);
		this.setClipToPadding(false);
		this.setBackgroundColor(getResources().getColor(
				android.R.color.white));
	}

	@Override
	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setCanBorder(boolean canBorder) {
		this.canBorder = canBorder;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		System.out.println("singlepage  changed=" + changed);
		// On a layout pass where the bounds did not change, every child is reset. The cast needs
		// every child to implement ViewResetListener, otherwise it throws ClassCastException;
		// hideAllBorders checks with instanceof instead.
		if (!changed) {
			for (int i = 0; i < getChildCount(); i++) {

				// Splits the class name on dots and logs the last part; for example,
				// a.b.TextElementView gives TextElementView.
				String[] tmp = getChildAt(i).getClass().getName().split("\\.");
				LogUtils.logDebug(TAG, "child class name:"
						+ tmp[tmp.length - 1]);

				((ViewResetListener) getChildAt(i)).resetView();
			}
		}
	}

	/**
	 * 添加末尾页
	 */
	public void addNullPage() {

		// Adds a CtmNullView that fills both dimensions without clearing existing children;
		// ViewPagerManager calls this for the extra page after the last data page.
		CtmNullView mNullView = new CtmNullView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addView(mNullView, params);

	}

	/**
	 * 页面加载
	 */
	@Override
	public void onPageLoaded(int currentNum, PageDataModel<T> pageData,
			PopupListener menuListener) {

		LogUtils.logDebug(TAG, "displayLayout currentNum: " + currentNum);
		// The listener is stored before the page is cleared and before the null check, so the add
		// calls reuse it even when no data came in. Clearing every child first lets the same page
		// load again without stacking duplicate views.
		this.menuListener = menuListener;
		/* 清除原有的View */
		clearPage(currentNum, currentNum);

		// With null data the layout stays empty, and the pageData field keeps whatever model was
		// loaded before.
		if (pageData != null) {
			this.pageData = pageData;

			// The background view is attached before any element view, so on a loaded page it is
			// the first candidate at child 0, which is where the background calls look for a
			// PageControl.
			addBackgroundView(menuListener);
			ElementDataModel<T> elementData = pageData.getElementData();
			if (elementData != null) {
				ArrayList<T> elements = elementData.getElements();

				if (elements != null && elements.size() > 0) {
					for (int i = 0; i < elements.size(); i++) {
						BaseDataModel dataModel = elements.get(i);
						// The runtime type of each model picks its view. Every call here passes
						// false, so loaded elements start without a border; addText, addImage and
						// addButton pass true instead.
						if (dataModel instanceof ImgDataModel) {

							// 图片元素
							addImageView((ImgDataModel) dataModel, menuListener,
									false);
						} else if (dataModel instanceof TextDataModel) {

							// 文字元素
							addTextView((TextDataModel) dataModel, menuListener,
									false);
						} else if (dataModel instanceof ButtonDataModel) {

							// 按钮元素
							addButtonView((ButtonDataModel) dataModel,
									menuListener, false);
						} else if (dataModel instanceof ShapeDataModel) {

							// 形状元素
							addShapeView((ShapeDataModel) dataModel,
									menuListener, false);
						} else if (dataModel instanceof VideoDataModel) {

							// 视频元素
							addVideoView((VideoDataModel) dataModel,
									menuListener, false);
						}
					}
				}
			}
		}
	}

	/**
	 * 清除页面中的所有View
	 * 
	 * @param currentNum
	 *            当前页面
	 * @param clearNum
	 *            需要清除的页面
	 * */
	@Override
	public void clearPage(int currentNum, int clearNum) {

		// Both numbers are used only for the log; all children, the background included, are
		// removed in every case.
		if (getChildCount() > 0) {
			LogUtils.logDebug(TAG, "clearLayout currentNum: " + currentNum
					+ " clearNum: " + clearNum);
		}
		removeAllViews();
	}

	/**
	 * 添加背景图
	 * */
	public void addBackgroundView(PopupListener menuListener) {

		// Reads the pageData field, so it must follow the assignment in onPageLoaded. This layout
		// is passed both as the parent and as a further argument.
		CtmBackGroundView<T> CtmBgView = new CtmBackGroundView<T>(getContext(),
				scale);

		CtmBgView
				.attachToLayout(this, pageData, isFullPage, this, scale);
	}

	/**
	 * 添加图片元素
	 * 
	 * @ param isShowbord 是否显示边框 若由内部点击事件触发为ture 其他时不显示边框
	 * */
	@SuppressLint("DefaultLocale")
	private void addImageView(ImgDataModel imgData, PopupListener menuListener,
			boolean isShowbord) {

		// A null model adds nothing, and the other add methods behave the same way.
		if (imgData != null) {

			if (StringUtils.isBlank(imgData.getSrc())) { // 图片链接为空时使用静态图片View
				StaticImageView imgView = new StaticImageView(context,
						canBorder);
				imgView.setCallbacks(pageCallback, this, menuListener);
				imgView.attachToLayout(this, imgData, scale,
						isFullPage);
				imgView.setViewCanBorder(canBorder);
				imgView.setViewBorder(isShowbord);

			} else {

				// The text after the last dot, lowercased, picks the view: gif gives a
				// GifImageView, svg gives an SvgImageView and anything else gives a
				// StaticImageView. For example, photo.GIF gives gif, and a src without a dot is
				// compared as a whole.
				String[] tmp = imgData.getSrc().split("\\."); // 对图片链接的后缀名作判断

				/* 判断是否为Gif图片 */
				if (tmp[tmp.length - 1].toLowerCase().equals("gif")) {
					GifImageView imageView = new GifImageView(context,
							canBorder);
					imageView.setCallbacks(pageCallback, this, menuListener);
					imageView.attachToLayout(this, imgData, scale,
							isFullPage);
					imageView.setViewCanBorder(canBorder);
					imageView.setViewBorder(isShowbord);

				} else if (tmp[tmp.length - 1].toLowerCase().equals("svg")) {

					/* 判断是否为Svg图片 */
					SvgImageView imgView = new SvgImageView(context, canBorder);
					imgView.setCallbacks(pageCallback, this, menuListener);
					imgView.attachToLayout(this, imgData, scale,
							isFullPage);
					imgView.setViewCanBorder(canBorder);
					imgView.setViewBorder(isShowbord);

				} else {

					/* 静态图片 */
					StaticImageView imgView = new StaticImageView(context,
							canBorder);
					imgView.setCallbacks(pageCallback, this, menuListener);
					imgView.attachToLayout(this, imgData, scale,
							isFullPage);
					imgView.setViewCanBorder(canBorder);
					imgView.setViewBorder(isShowbord);

				}
			}
		}
	}

	/**
	 * 添加文字元素
	 * 
	 * @ param isShowbord 是否显示边框 若由内部点击事件触发为ture 其他时不显示边框
	 * */
	private void addTextView(TextDataModel textData,
			PopupListener menuListener, boolean isShowbord) {

		if (textData != null) {

			/* 创建一个TextElementView类 */
			TextElementView textView = new TextElementView(context, canBorder);
			// Receives the same three callbacks as the image views: the pager callback, this
			// layout and the menu listener.
			textView.setCallbacks(pageCallback, this, menuListener);

			/* 将DataModel里的变量赋给TextElementView类 */
			textView.attachToLayout(this, textData, scale);
			textView.setViewCanBorder(canBorder);
			textView.setViewBorder(isShowbord);
		}
	}

	/**
	 * 添加按钮元素
	 * 
	 * @ param isShowbord 是否显示边框 若由内部点击事件触发为ture 其他时不显示边框
	 * */
	private void addButtonView(ButtonDataModel buttonData,
			PopupListener menuListener, boolean isShowbord) {
		if (buttonData != null) {

			ButtonElementView buttonView = new ButtonElementView(context,
					canBorder);
			buttonView.setCallbacks(pageCallback, this, menuListener);
			buttonView.attachToLayout(this, buttonData, scale);
			buttonView.setViewCanBorder(canBorder);
			buttonView.setViewBorder(isShowbord);

		}
	}

	/**
	 * 添加形状元素
	 * 
	 * @ param isShowbord 是否显示边框 若由内部点击事件触发为ture 其他时不显示边框
	 * */
	private void addShapeView(ShapeDataModel shapeData,
			PopupListener menuListener, boolean isShowbord) {
		if (shapeData != null) {

			ShapeElementView ShapeView = new ShapeElementView(context,
					canBorder);
			ShapeView.setCallbacks(pageCallback, this, menuListener);
			ShapeView.attachToLayout(this, shapeData, scale, isFullPage);
			ShapeView.setViewCanBorder(canBorder);
			ShapeView.setViewBorder(isShowbord);
		}

	}

	/**
	 * 添加视频元素
	 * 
	 * @ param isShowbord 是否显示边框 若由内部点击事件触发为ture 其他时不显示边框
	 * */
	private void addVideoView(VideoDataModel videoData,
			PopupListener menuListener, boolean isShowbord) {

		if (videoData != null) {
			VideoElementView ShapeView = new VideoElementView(context,
					canBorder);
			ShapeView.setCallbacks(pageCallback, this, menuListener);
			ShapeView.attachToLayout(this, videoData, scale, isFullPage);

			ShapeView.setViewCanBorder(canBorder);
			ShapeView.setViewBorder(isShowbord);
		}
	}

	/**
	 * 隐藏所有元素的边框
	 * */
	@Override
	public void hideAllBorders() {

		// Only the border is switched off; the canBorder setting of each view stays as it was, and
		// children that are not a ViewResetListener are skipped.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (v instanceof ViewResetListener) {
				((ViewResetListener) v).setViewBorder(false);
			}
		}
	}

	/**
	 * 隐藏除当前View以外的元素边框
	 * */
	@Override
	public void onCtmResetFocus(View currentView) {

		// Views are compared by identity, so the passed view's border is left as it is, neither
		// shown nor hidden. A null view clears every border.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (v != currentView && v instanceof ViewResetListener) {
				((ViewResetListener) v).setViewBorder(false);
			}
		}
	}

	/**
	 * 视图改变后改变原子标志
	 * 
	 * @ param ele 操作的元素，可能有也可能无，看具体操作
	 * */
	@Override
	public void onElementChanged(T ele) {

		// The element argument is ignored: any change sets the flag to true, and nothing in this
		// class sets it back to false.
		if (viewChangedListener != null) {
			viewChangedListener.onFlagChanged(true);
		}
	}

	/**
	 * 删除布局中的元素和元素类
	 * */
	@Override
	public void deleteElement(View view, T element) {

		// The view is removed first, then the model is removed from pageData if a page is loaded.
		// element must not be null, because its zIndex is logged.
		this.removeView(view);
		if (pageData != null) {
			pageData.getElementData().deleteElement(element);
		}

		LogUtils.logDebug(TAG,
				"删除第几层改变:" + element.getzIndex() + " 剩余View个数："
						+ getChildCount());

		onElementChanged(element);
	}

	// ---------ReaderCallback 回调----------------------------

	/**
	 * 设置背景颜色
	 * 
	 */
	@Override
	public void setBgColor(String color) {

		// Acts only when child 0 is a PageControl; on an empty layout getChildAt(0) returns null
		// and nothing happens.
		if (getChildAt(0) instanceof PageControl) {
			((PageControl) getChildAt(0)).setCtmColorBg(color);
		}
	}

	/**
	 * 设置背景图
	 * */
	@Override
	public void setBgImage(String filePath) {

		if (getChildAt(0) instanceof PageControl) {
			// A blank path also takes the local branch, which uploads the file; an http URL is
			// already on the server and is set directly.
			if (StringUtils.isBlank(filePath)
					|| !com.seltatix.bridefen.reader.util.StringUtils.isHttpUrl(filePath)) {

				// 替换背景图片为本地图片
				PhotoReplacer
						.uploadToPage(context, filePath,
								(PageControl) getChildAt(0));

			} else {

				// 替换背景图片为网络图片
				PhotoReplacer.setPhotoOnPage(context, filePath,
						(PageControl) getChildAt(0));
			}
		}
	}

	/**
	 * 增加文字元素
	 * */
	@Override
	public void addText() {

		// Creates a text element at 200,500, 300 wide, with a default style and placeholder text.
		// pageData must already be loaded, because it is used without a check.
		TextDataModel textData = new TextDataModel();

		textData.setLeft(200);
		textData.setTop(500);

		textData.setFtsize(30);
		textData.setFtcolor("#000000");
		textData.setType("ptext");
		textData.setBorderstyle("none");
		textData.setBgcolor("#00000000");
		textData.setLineheight(1.0f);
		textData.setOpacity(100);
		textData.setShow("fadeIn");
		textData.setSpeed("1");
		textData.setWidth(300);
		textData.setCon("点击此处进行编辑");

		// The model joins pageData before its view is built, and deleteElement later removes it
		// from both.
		pageData.getElementData().addTextElement(textData);

		addTextView(textData, menuListener, true);
	}

	/**
	 * 添加图片并修改路径
	 * */
	@Override
	public void addImage(String src, float imageWidth,
			float imageHeight) {
		// Places a 300 by 300 image at 200,120. The extension of src picks the view
		// class in addImageView; for example, a path ending in .gif gives a GifImageView.
		ImgDataModel imgData = new ImgDataModel();

		imgData.setLeft(200);
		imgData.setTop(120);
		imgData.setWidth(300);
		imgData.setHeight(300);

		imgData.setSrc(src);
		imgData.setSetSelect_x(0);
		imgData.setSetSelect_y(0);
		// The select box runs from 0,0 to the passed image width and height.
		imgData.setSetSelect_x2(imageWidth);
		imgData.setSetSelect_y2(imageHeight);
		imgData.setOpacity(100);

		imgData.setType("pic");
		imgData.setShow("fadeIn");
		imgData.setSpeed("1");

		pageData.getElementData().addImgElement(imgData);

		addImageView(imgData, menuListener, true);
	}

	/**
	 * 新建按钮
	 * */
	@Override
	public void addButton() {

		// Builds a 260-wide button at 200,600 with default style. Like addText, it needs
		// pageData to be set.
		ButtonDataModel buttonData = new ButtonDataModel();

		buttonData.setLeft(200);
		buttonData.setTop(600);
		buttonData.setFtcolor("#000000");
		buttonData.setBgcolor("#ffffff");
		buttonData.setBorderradius(30);
		buttonData.setBorderstyle("none");
		buttonData.setFtsize(25);
		buttonData.setOpacity(100);
		buttonData.setLineheight(1.0f);
		buttonData.setOpacity(100);

		buttonData.setShow("fadeIn");
		buttonData.setType("btn");
		buttonData.setSpeed("1");
		buttonData.setTextalign("center");
		buttonData.setRotate(0);
		buttonData.setCon("点击此处编辑按钮");
		buttonData.setWidth(260);
		buttonData.setPdtb(10);
		// Registered in pageData, then shown with its border on, as in addText.
		pageData.getElementData().addButtonElement(buttonData);

		addButtonView(buttonData, menuListener, true);
	}

	@Override
	public boolean hasBgImage() {
		// Returns false when child 0 is missing or is not a PageControl, for example on an empty
		// page.
		return getChildAt(0) instanceof PageControl ? ((PageControl) getChildAt(0)).hasBgImage() : false;
	}

	@Override
	public void clearBgImage() {
		if (getChildAt(0) instanceof PageControl) {
			((PageControl) getChildAt(0)).clearBgImage();
		}
	}

	/**
	 * 设置页面滑动监听
	 */
	public void setOnCtmViewPagerCallBack(VisibilityFlagListener pageCallback) {
		// Element views take this value when they are built, so views created before the call keep
		// the earlier value; ViewPagerManager sets it to its pager.
		this.pageCallback = pageCallback;
	}

	/**
	 * 设置视图数据变更监听
	 * 
	 * @ param listener
	 * */
	public void setOnCtmViewChanagedListener(FlagListener listener) {
		// Read on every onElementChanged call, so setting it later still applies to existing
		// elements.
		this.viewChangedListener = listener;
	}
}
