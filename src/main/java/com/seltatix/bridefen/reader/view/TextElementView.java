package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltatix.bridefen.reader.model.TextDataModel;
import com.seltatix.bridefen.reader.popup.CtmTextEditPopup;
import com.seltatix.bridefen.reader.popup.TextMenuPopup;
import com.seltatix.bridefen.reader.style.AcceptCancelListener;
import com.seltatix.bridefen.reader.style.CtmTextListener;

/**
 * 文字元素。菜单：编辑文字、样式、动画、删除；样式面板通过 CtmTextListener 修改字号、颜色、对齐和背景。
 */
public class TextElementView extends BaseElementView<TextDataModel> implements CtmTextListener, AcceptCancelListener {

	private TextView textView;
	private TextMenuPopup menuPopup;

	public TextElementView(Context context, boolean canBorder) {
		super(context, canBorder);
		textView = new TextView(context);
		addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void attachToLayout(AbsoluteLayout parent, TextDataModel textData, float scale) {
		attachToLayout(parent, textData, scale, true);
	}

	@Override
	protected void bindData() {
		TextDataModel text = data;
		String con = text.getCon() == null ? "" : text.getCon();
		textView.setText(con.contains("<") ? Html.fromHtml(con) : con);
		styleText(textView, scale, text.getFtsize(), text.getFtcolor(), text.getTextalign(), text.getPdlr(),
				text.getPdtb(), text.getLineheight(), text.getFtweight(), text.getFtstyle(), text.getUdl());
		textView.setBackgroundColor(parseColor(text.getBgcolor(), Color.TRANSPARENT));
	}

	/** 文字与按钮共用的文字样式：字号、颜色、对齐、边距（按缩放换算）、行距、粗体斜体与下划线 */
	static void styleText(TextView textView, float scale, int ftsize, String ftcolor, String align, float pdlr,
			float pdtb, float lineheight, String ftweight, String ftstyle, String udl) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ftsize > 0 ? ftsize : 24) * scale);
		textView.setTextColor(parseColor(ftcolor, Color.BLACK));
		textView.setGravity(alignToGravity(align));
		int padH = Math.round(pdlr * scale);
		int padV = Math.round(pdtb * scale);
		textView.setPadding(padH, padV, padH, padV);
		textView.setLineSpacing(0, lineheight > 0 ? lineheight : 1.0f);
		int style = Typeface.NORMAL;
		if ("bold".equals(ftweight))
			style |= Typeface.BOLD;
		if ("italic".equals(ftstyle))
			style |= Typeface.ITALIC;
		textView.setTypeface(Typeface.DEFAULT, style);
		int flags = textView.getPaintFlags();
		textView.setPaintFlags("underline".equals(udl) ? flags | Paint.UNDERLINE_TEXT_FLAG
				: flags & ~Paint.UNDERLINE_TEXT_FLAG);
	}

	static int alignToGravity(String align) {
		if ("center".equals(align))
			return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		if ("right".equals(align))
			return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		return Gravity.LEFT | Gravity.CENTER_VERTICAL;
	}

	static String alignToString(int align) {
		return align == 1 ? "center" : (align == 2 ? "right" : "left");
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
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
		data.setTextalign(alignToString(align));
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
	protected void showMenu() {
		if (menuPopup == null) {
			menuPopup = new TextMenuPopup(getContext());
			menuPopup.setListener(this);
		}
		showMenuPopup(menuPopup, menuPopup.centerX(getWidth()), menuPopup.offsetY(getHeight()));
	}

	/** 编辑文字 */
	@Override
	public void onEditTextClick() {
		menuPopup.dismiss();
		new CtmTextEditPopup(getContext(), this, data.getCon()).showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	/** 样式 */
	@Override
	public void onStyleClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnPopupStyleMenu(this);
		}
	}

	/** 动画 */
	@Override
	public void onAnimClick() {
		menuPopup.dismiss();
		if (menuListener != null) {
			menuListener.OnPopupAnimMenu(this);
		}
	}

	/** 删除 */
	@Override
	public void onDeleteClick() {
		menuPopup.dismiss();
		deleteSelf();
	}
}
