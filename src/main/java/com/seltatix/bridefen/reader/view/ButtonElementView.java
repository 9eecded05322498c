package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltatix.bridefen.reader.model.ButtonDataModel;
import com.seltatix.bridefen.reader.popup.CtmBtnUrlEditPopup;
import com.seltatix.bridefen.reader.popup.CtmTextEditPopup;
import com.seltatix.bridefen.reader.popup.TextButtonMenuPopup;
import com.seltatix.bridefen.reader.style.CtmButtonListener;
import com.seltatix.bridefen.reader.util.ColorParser;

/**
 * 按钮元素：圆角背景上的文字与链接。菜单：编辑文字、样式（背景色）、链接、删除。
 */
public class ButtonElementView extends BaseElementView<ButtonDataModel> implements CtmButtonListener,
		TextButtonMenuPopup.TextButtonMenuListener {

	private TextView textView;
	private TextButtonMenuPopup menuPopup;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ButtonElementView(Context context, boolean canBorder) {
		super(context, canBorder);
		textView = new TextView(context);
		addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void attachToLayout(AbsoluteLayout parent, ButtonDataModel buttonData, float scale) {
		attachToLayout(parent, buttonData, scale, true);
	}

	@Override
	protected void bindData() {
		ButtonDataModel btn = data;
		textView.setText(btn.getCon() == null ? "" : btn.getCon());
		TextElementView.styleText(textView, scale, btn.getFtsize(), btn.getFtcolor(),
				btn.getTextalign() == null ? "center" : btn.getTextalign(), btn.getPdlr(), btn.getPdtb(),
				btn.getLineheight(), btn.getFtweight(), btn.getFtstyle(), btn.getUdl());
		bgPaint.setColor(ColorParser.parseColor(btn.getBgcolor()));
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Background first, rounded like the border: the radius is a percentage of half the height.
		float radius = data.getBorderradius() / 200 * getHeight();
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, bgPaint);
		super.dispatchDraw(canvas);
		drawModelBorder(canvas, data.getBorderstyle(), data.getBorderwidth(), data.getBordercolor());
	}

	@Override
	public void setCtmTextString(String text) {
		data.setCon(text);
		bindData();
		notifyChanged();
	}

	@Override
	public void setCtmTextSize(int size) {
		data.setFtsize(size);
		bindData();
		notifyChanged();
	}

	@Override
	public void setCtmTextColor(String color) {
		data.setFtcolor(color);
		bindData();
		notifyChanged();
	}

	@Override
	public void setCtmTextAlign(int align) {
		data.setTextalign(TextElementView.alignToString(align));
		bindData();
		notifyChanged();
	}

	@Override
	public void setCtmColorBg(String color) {
		data.setBgcolor(color);
		bindData();
		notifyChanged();
	}

	@Override
	public void setCtmBtnUrl(String url) {
		data.setUrl(url);
		notifyChanged();
	}

	@Override
	protected void showMenu() {
		if (menuPopup == null) {
			menuPopup = new TextButtonMenuPopup(getContext());
			menuPopup.setListener(this);
		}
		showMenuPopup(menuPopup, menuPopup.centerX(getWidth()), menuPopup.offsetY(getHeight()));
	}

	@Override
	public void onStringClick() {
		menuPopup.dismiss();
		new CtmTextEditPopup(getContext(), this, data.getCon()).showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onStyleClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnPopupStyleBtnMenu(this);
		}
	}

	@Override
	public void onUrlClick() {
		menuPopup.dismiss();
		new CtmBtnUrlEditPopup(getContext(), this, data.getUrl()).showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDeleteClick() {
		menuPopup.dismiss();
		deleteSelf();
	}
}
