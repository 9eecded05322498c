package com.seltatix.bridefen.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.reader.control.ResizeRotateControl;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.style.ItemListener;
import com.seltatix.bridefen.reader.style.PopupListener;
import com.seltatix.bridefen.reader.style.ViewBoundsListener;
import com.seltatix.bridefen.reader.style.VisibilityFlagListener;
import com.seltatix.bridefen.reader.util.ColorParser;
import com.seltatix.bridefen.reader.util.LogUtils;

/**
 * 页面元素视图的公共部分：按模型在页面中定位（设计尺寸 × 缩放），拖动、缩放、旋转（ResizeRotateControl），
 * 选中边框与菜单，以及把改动写回模型后通知页面（ItemListener.onElementChanged）。删除走 ItemListener.deleteElement。
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class BaseElementView<M extends BaseDataModel> extends FrameLayout implements ViewBoundsListener {

	protected static final String TAG = "ElementView";

	protected M data;
	protected float scale = 1;
	protected boolean canBorder = true;
	protected boolean borderShown = false;
	protected VisibilityFlagListener pageCallback;
	@SuppressWarnings("rawtypes")
	protected ItemListener itemListener;
	protected PopupListener menuListener;
	protected ResizeRotateControl control = new ResizeRotateControl();
	private PopupWindow shownMenu;

	private float downRawX, downRawY;
	private boolean moved;
	private int touchSlop;

	public BaseElementView(Context context, boolean canBorder) {
		super(context);
		this.canBorder = canBorder;
		setWillNotDraw(false);
		setClipChildren(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		control.loadHandles(context);
	}

	/**
	 * pageCallback switches the pager's swiping off while an element is dragged, the item listener
	 * hears changes and deletions, and the popup listener opens the editor's menus.
	 */
	@SuppressWarnings("rawtypes")
	public void setCallbacks(VisibilityFlagListener pageCallback, ItemListener itemListener, PopupListener menuListener) {
		this.pageCallback = pageCallback;
		this.itemListener = itemListener;
		this.menuListener = menuListener;
	}

	/**
	 * Adds this view to the page at the model's position and shows the model.
	 */
	public void attachToLayout(AbsoluteLayout parent, M data, float scale, boolean isFullPage) {
		this.data = data;
		this.scale = scale;
		setRotation(data.getRotate());
		setAlpha(data.getOpacity() <= 0 ? 1f : data.getOpacity() / 100f);
		bindData();
		parent.addView(this, createLayoutParams());
	}

	/** 元素高度（设计尺寸），自适应高度的元素返回 0 */
	protected float getDataHeight() {
		return 0;
	}

	/** 把缩放后的高度写回模型，自适应高度的元素不处理 */
	protected void setDataHeight(float height) {
	}

	/** 把模型显示到视图上 */
	protected abstract void bindData();

	/** 点击已选中的元素时弹出的菜单 */
	protected abstract void showMenu();

	protected AbsoluteLayout.LayoutParams createLayoutParams() {
		int width = Math.round(data.getWidth() * scale);
		float dataHeight = getDataHeight();
		int height = dataHeight > 0 ? Math.round(dataHeight * scale) : ViewGroup.LayoutParams.WRAP_CONTENT;
		return new AbsoluteLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, height,
				Math.round(data.getLeft() * scale), Math.round(data.getTop() * scale));
	}

	public void setViewCanBorder(boolean canBorder) {
		this.canBorder = canBorder;
		if (!canBorder) {
			setViewBorder(false);
		}
	}

	@Override
	public void setViewBorder(boolean isShow) {
		borderShown = isShow && canBorder;
		invalidate();
		if (!isShow && shownMenu != null && shownMenu.isShowing()) {
			shownMenu.dismiss();
		}
	}

	/**
	 * Puts the view back where the model says, undoing a position left over from an unfinished
	 * gesture. Layout params are replaced only when they differ, so this is safe inside a layout
	 * pass.
	 */
	@Override
	public void resetView() {
		if (data == null || !(getLayoutParams() instanceof AbsoluteLayout.LayoutParams)) {
			return;
		}
		AbsoluteLayout.LayoutParams current = (AbsoluteLayout.LayoutParams) getLayoutParams();
		AbsoluteLayout.LayoutParams wanted = createLayoutParams();
		if (current.x != wanted.x || current.y != wanted.y || current.width != wanted.width
				|| current.height != wanted.height) {
			setLayoutParams(wanted);
		}
	}

	@Override
	public void setCtmColorBg(String color) {
	}

	@Override
	public void setCtmAnim(String anim) {
		LogUtils.logDebug(TAG, "setCtmAnim: " + anim);
	}

	@Override
	public void setCropRect(int left, int top, int right, int bottom) {
	}

	@Override
	public void replaceImage(String url, String savedPath) {
	}

	@SuppressWarnings("unchecked")
	protected void notifyChanged() {
		if (itemListener != null) {
			itemListener.onElementChanged(data);
		}
	}

	@SuppressWarnings("unchecked")
	protected void deleteSelf() {
		if (itemListener != null) {
			itemListener.deleteElement(this, data);
		}
	}

	/** 在元素上弹出菜单；取消选中时关闭 */
	protected void showMenuPopup(PopupWindow menu, int x, int y) {
		shownMenu = menu;
		menu.showAsDropDown(this, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children (text, web content) never take the touches; the element handles them.
		return canBorder;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canBorder || data == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			moved = false;
			if (itemListener != null) {
				itemListener.onCtmResetFocus(this);
			}
			control.onTouchStart(this, event);
			// Handles work only on a selected element; an unselected one can only be moved.
			control.setHandleMode(borderShown ? control.hitTestHandle(this, (int) event.getX(), (int) event.getY()) : 9);
			if (pageCallback != null) {
				pageCallback.setSwipeEnabled(false);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.abs(event.getRawX() - downRawX) < touchSlop && Math.abs(event.getRawY() - downRawY) < touchSlop) {
				return true;
			}
			moved = true;
			control.onTouchMove(this, event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pageCallback != null) {
				pageCallback.setSwipeEnabled(true);
			}
			if (moved) {
				saveBounds();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				boolean wasShown = borderShown;
				setViewBorder(true);
				if (wasShown) {
					showMenu();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Writes the frame the gesture left into the layout params and the model (in design units).
	 */
	private void saveBounds() {
		if (control.isRotateMode()) {
			control.saveRotation(data);
		}
		if (control.isChanged()) {
			control.setChanged(false);
			boolean fixedHeight = getDataHeight() > 0;
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(getWidth(),
					fixedHeight ? getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT, getLeft(), getTop());
			setLayoutParams(params);
			data.setLeft(getLeft() / scale);
			data.setTop(getTop() / scale);
			data.setWidth(getWidth() / scale);
			if (fixedHeight) {
				setDataHeight(getHeight() / scale);
			}
		}
		notifyChanged();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (borderShown) {
			control.drawControls(canvas, true, getWidth(), getHeight(), 0);
		}
	}

	/**
	 * Draws the model's own border: style none, solid, dashed, dotted or double.
	 */
	protected void drawModelBorder(Canvas canvas, String style, float width, String color) {
		if (style == null || "none".equals(style) || width <= 0) {
			return;
		}
		float border = width * scale;
		float radius = data.getBorderradius();
		if ("dashed".equals(style)) {
			control.drawDashedBorder(canvas, radius, getWidth(), getHeight(), border, color);
		} else if ("dotted".equals(style)) {
			control.drawDottedBorder(canvas, radius, getWidth(), getHeight(), border, color);
		} else if ("double".equals(style)) {
			control.drawDoubleBorder(canvas, radius, getWidth(), getHeight(), border, color);
		} else {
			control.drawSolidBorder(canvas, radius, getWidth(), getHeight(), border, color);
		}
	}

	protected static int parseColor(String color, int fallback) {
		return (color == null || "".equals(color)) ? fallback : ColorParser.parseColor(color);
	}

	public M getData() {
		return data;
	}
}
