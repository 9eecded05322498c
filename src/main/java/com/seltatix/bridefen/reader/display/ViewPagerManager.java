/*
 * Hosts a CtmViewPager whose pages are SinglePageManager views held in pageViews: one for each
 * page of pagesData, plus a trailing dark gray null page. Views are built with currentPage, which
 * is null until a template arrives, and are filled when drawn. drawPage loads a page's model into
 * its view, and onPageSelected clears the other data-backed views. Editing calls go through
 * ReaderCallback to the view at the pager's current item. In-range navigation, removal, template
 * insertion and element changes reported by the pages all set the dirty flag that isDirty returns.
 */
package com.seltatix.bridefen.reader.display;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.TemplateSingleContentExecutor;
import com.seltatix.bridefen.reader.ReaderConfig;
import com.seltatix.bridefen.reader.display.adapter.ViewPagerAdapter;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.style.FlagListener;
import com.seltatix.bridefen.reader.style.PopupListener;
import com.seltatix.bridefen.reader.style.ReaderCallback;
import com.seltatix.bridefen.reader.style.SizeListener;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.view.CtmViewPager;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;

/**
 * 页面控制类
 * 
 * 
 */
public class ViewPagerManager<T extends BaseDataModel> extends FrameLayout
		implements ViewPager.OnPageChangeListener, FlagListener {

	private static String TAG = "ViewPagerManager";

	private Context context;
	private ViewPagerAdapter pagerAdapter;
	private CtmViewPager viewPager;
	private ArrayList<View> pageViews = new ArrayList<View>(); // 存储布局view
	/**
	 * Source for drawPage and for the index checks; after loading, the view list holds one more
	 * entry than its pageSize.
	 */
	private H5DataModel<T> pagesData; // h5所有的数据
	/**
	 * Set only by a template download. setNewPageView loads it into every view it builds, so it is
	 * null until then.
	 */
	private PageDataModel<T> currentPage;

	/** 标记原草稿是否有变动为TRUE时代表有变动 */
	private boolean dirty = false;

	/* 页面切换监听器 */
	private SizeListener pageChangeListener;

	/**
	 * 编辑界面弹出菜单监听器
	 * */
	private PopupListener menuListener;

	private int width;
	/**
	 * Taken from ScreenInfo.usableHeight once that value is non-zero, and from the measure spec
	 * otherwise.
	 */
	private int height;

	/**
	 * Java调用初始化此类
	 * */
	public ViewPagerManager(Context context) {
		super(context);
		initContext(context);
	}

	/**
	 * XML解析调用初始化此类
	 * */
	public ViewPagerManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	/**
	 * 初始化页面
	 * 
	 */
	private void initContext(Context context) {

		this.context = context;
		initPager();
	}

	/**
	 * 初始化页面元素初始化
	 */
	private void initPager() {

		ScreenInfo.initScreenSize(getContext());

		setBackgroundColor(Color.WHITE); // 热区设定背景色白色
		if (viewPager == null) {
			viewPager = new CtmViewPager(context);
		}

		viewPager.addOnPageChangeListener(this);
		viewPager.setBackgroundColor(Color.WHITE);
		// ViewPager page margins are in pixels, so pages are kept 20 px apart.
		viewPager.setPageMargin(20);
		if (pagerAdapter == null) {
			// The adapter receives pageViews, and every later change to that list is followed by
			// notifyDataSetChanged.
			pagerAdapter = new ViewPagerAdapter(pageViews);
		}
		viewPager.setAdapter(pagerAdapter);

		addView(viewPager, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);

		// After the first pass usableHeight is non-zero, so later passes reuse the stored height
		// instead of the spec height.
		if (ScreenInfo.usableHeight != 0) {
			height = ScreenInfo.usableHeight;
		} else {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}

		LogUtils.logDebug(TAG, "ViewPager onMeasure w: " + width + "  h: "
				+ height);

		ScreenInfo.calculateScale(ReaderConfig.designWidth,
				ReaderConfig.designHeight, width, height);

		// One axis keeps the measured size and the other becomes the design size times initScale,
		// truncated to an int. For example, a design height of 1000 with an initScale of 0.9 gives
		// a usable height of 900.
		if (ScreenInfo.isScaleWidth) {
			ScreenInfo.usableWidth = width;
			ScreenInfo.usableHeight = (int) (ReaderConfig.designHeight * ScreenInfo.initScale);
			setMeasuredDimension(width, ScreenInfo.usableHeight);
		} else {
			ScreenInfo.usableWidth = (int) (ReaderConfig.designWidth * ScreenInfo.initScale);
			ScreenInfo.usableHeight = height;
			setMeasuredDimension(ScreenInfo.usableWidth, height);
		}

		LogUtils.logDebug(TAG, "" + getWidth() + "-----------" + getHeight());
	}

	/**
	 * 装载页面数据，并刷新 pagerAdapter
	 * 
	 * */
	public void setPagesData(H5DataModel<T> pagesData) {

		// A null model keeps the old views. The delayed call still reports page 0, but
		// notifyPageSelected skips drawing when there is no data.
		this.pagesData = pagesData;
		if (this.pagesData != null) {
			pageViews.clear();
			pagerAdapter.notifyDataSetChanged();

			// Builds pageSize + 1 views: indexes below pageSize pass -1 and are appended, and the
			// last one becomes the null page. With 3 pages this gives four views, with index 3 as
			// the null page.
			for (int i = 0; i <= this.pagesData.getPageSize(); i++) {
				if (i == this.pagesData.getPageSize()) {
					setNewPageView(i);
				} else {
					setNewPageView(-1);
				}
			}
		}
		pagerAdapter.notifyDataSetChanged();

		// 延时半秒后加载第0页
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyPageSelected(0);

			}
		}, 500);

	}

	private void notifyPageSelected(int position) {
		// Draws only when position is below both the view count and pageSize, so the null page is
		// never drawn. The listener hears of every position, and the view count it receives
		// includes the null page.
		if (pageViews != null && pageViews.size() > position && pagesData != null && pagesData.getPageSize() > position) {
			drawPage(position);
		}

		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(position, pageViews.size());
		}
	}

	/**
	 * 添加页面布局View
	 */
	private void setNewPageView(int position) {

		/* isFullPage: 页面是否以全屏方式进行显示 */
		SinglePageManager<T> s = new SinglePageManager<T>(context,
				ScreenInfo.initScale, true);
		// Each view starts at initScale, full page and bordered, loaded with currentPage. Position
		// -1 appends; pageSize appends a null page on dark gray; any other index inserts the view
		// there and shifts later views right.
		s.setCanBorder(true);
		s.onPageLoaded(position, currentPage, menuListener);
		s.setOnCtmViewChanagedListener(this);
		s.setOnCtmViewPagerCallBack(viewPager);
		if (position == -1) {
			pageViews.add(s);
		} else {
			if (position == pagesData.getPageSize()) {

				s.addNullPage();
				s.setBackgroundColor(Color.DKGRAY);
				pageViews.add(s);
			} else {

				pageViews.add(position, s);
			}
		}
	}

	/**
	 * 页面切换方法
	 * 
	 * @param navigatePosition
	 * */
	public void gotoPage(int currentPosition, int navigatePosition) {

		// Only indexes below pageSize pass, so the null page can't be reached here. ViewPager does
		// not report a reselect of its current item, so that case is drawn directly.
		if (pagesData.getPageSize() > navigatePosition) {
			if (navigatePosition == viewPager.getCurrentItem()) {
				notifyPageSelected(navigatePosition);
			} else {
				viewPager.setCurrentItem(navigatePosition);
			}
			onFlagChanged(true);
		} else {
			Toast.makeText(context, "OutBounds", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 删除指定页面
	 */
	public void removePage(int delPosition) {

		// Needs a valid index in both lists: with 3 pages and 4 views, 0 to 2 pass and 3 shows the
		// toast.
		if (!(pagesData.getPageSize() - 1 >= delPosition)
				|| !(pageViews.size() - 1 >= delPosition)) {
			Toast.makeText(context, "OutBounds", Toast.LENGTH_LONG).show();
		} else {
			// The data and the view are removed at the same index so the two lists stay aligned.
			// The current item is then redrawn, because another page may now sit there.
			pagesData.removePage(delPosition);
			pageViews.remove(delPosition);

			pagerAdapter.notifyDataSetChanged();
			notifyPageSelected(viewPager.getCurrentItem());
			onFlagChanged(true);
		}

	}

	/**
	 * ViewPager滑动连触发的监听
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Viewpager页面切换回调
	 * 
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {

		LogUtils.logDebug(TAG, "OnPageChangeListener onPageSelected: "
				+ position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(position, pageViews.size());
		}
		if (pageViews != null) {

			// Walks only the data-backed indexes: the selected one is drawn, every other one is
			// cleared, and the null page at pageSize is left as it is.
			for (int index = 0; (index < pageViews.size()); index++) {
				if (pagesData != null && pagesData.getPageSize() > index) {
					if (position == index && pagesData != null) {
						drawPage(index);
					} else {

						((ReaderCallback<T>) pageViews.get(index))
								.clearPage(position, index); // View滑出屏幕后删除
					}
				}
			}
		}
	}

	private void drawPage(int position) {
		// Scale is set before loading, because element views take it when they are built.
		LogUtils.logDebug(TAG, "drawPageView position:" + position);
		((ReaderCallback<T>) pageViews.get(position))
				.setScale(ScreenInfo.initScale);

		((ReaderCallback<T>) pageViews.get(position)).onPageLoaded(position,
				pagesData.getPageData(position), menuListener);
	}

	public int getCurrentNum() {
		return viewPager.getCurrentItem();
	}

	public H5DataModel<T> getPagesData() {
		return pagesData;
	}

	/**
	 * 页面切换监听
	 */
	public void setOnCtmViewPagerListener(SizeListener Listener) {
		this.pageChangeListener = Listener;
	}

	/**
	 * 获取元素点击监听
	 */
	public void setOnMenuPopupListener(PopupListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * 设置当前页的背景颜色
	 * */
	public void setCurrentBgColor(String color) {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.setBgColor(color);
	}

	/**
	 * 设置当前页的背景图片
	 * */
	public void setCurrentBgImage(String imagePath) {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.setBgImage(imagePath);
	}

	/**
	 * 向当前页添加文字
	 * */
	public void addTextToCurrentPage() {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.addText();
	}

	/**
	 * 向当前页添加图片
	 * **/
	public void addImageToCurrentPage(String src, float width, float height) {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.addImage(src, width, height);
	}

	/**
	 * 向当前页添加按钮
	 * */
	public void addButtonToCurrentPage() {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.addButton();
	}

	/**
	 * 查询当前页背景的状态
	 * 
	 * @return
	 */
	public boolean currentPageHasBgImage() {
		// False when child 0 is not a PageControl.
		return ((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.hasBgImage();
	}

	/**
	 * 结束当前页背景的选中状态
	 * */
	public void clearCurrentBgImage() {
		((ReaderCallback<T>) pageViews.get(viewPager.getCurrentItem()))
				.clearBgImage();
	}

	/**
	 * 改变草稿是否被修改的标志位
	 */
	@Override
	public void onFlagChanged(boolean flag) {
		// Called with true by the methods here and, through setOnCtmViewChanagedListener, by every
		// page when an element changes.
		dirty = flag;
	}

	/**
	 * 判断草稿是否被修改过
	 * */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * 选择模板并更新界面
	 * */
	public void addPageFromTemplate(Template template) {

		// 增加页面
		TemplateSingleContentExecutor singleContentExecutor = new TemplateSingleContentExecutor(
				new RequestCallback() {

					WaitingDialog dialog;

					@Override
					public void onStart() {

						// A dialog still showing from an earlier start is closed before a new one
						// opens.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						dialog = new WaitingDialog(getContext(), "加载中...");
						dialog.setBackKeyEnabled(false); // 去除返回键
						dialog.show();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object pageData) {

						// The response must be a PageDataModel, or the cast throws
						// ClassCastException.
						PageDataModel<T> responseData = (PageDataModel<T>) pageData;

						// Kept in currentPage so that setNewPageView loads it into the new view.
						currentPage = responseData;

						int currentPosition = viewPager.getCurrentItem();
						// The model and its view are inserted at the current item, so both lists
						// grow at the same index. With the pager on item 2, the new page becomes 2
						// and the old page 2 moves to 3.
						pagesData.addPageData(
								viewPager.getCurrentItem(), responseData);
						LogUtils.logDebug(TAG,
								"add new singelPageTemplate ...current position:"
										+ currentPosition);
						setNewPageView(currentPosition);
						pagerAdapter.notifyDataSetChanged();
						viewPager.setCurrentItem(currentPosition);
						if (pageChangeListener != null) {
							pageChangeListener.onPageChanged(currentPosition,
									pageViews.size());
						}
						onFlagChanged(true);
						// The dialog is closed here, in onFinished and in onError.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFinished() {

						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onError(NetError error) {

						ToastUtils.show(error.getResponseError());

						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, template.getId());
		singleContentExecutor.execute();
	}

}
