package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.seltatix.bridefen.reader.model.ShapeDataModel;
import com.seltatix.bridefen.reader.util.ColorParser;

/**
 * 形状元素：填充色的（圆角）矩形加边框。可移动、缩放、旋转，没有菜单。
 */
public class ShapeElementView extends BaseElementView<ShapeDataModel> {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShapeElementView(Context context, boolean canBorder) {
		super(context, canBorder);
	}

	@Override
	protected float getDataHeight() {
		return data.getHeight();
	}

	@Override
	protected void setDataHeight(float height) {
		data.setHeight(height);
	}

	@Override
	protected void bindData() {
		fillPaint.setColor(ColorParser.parseColor(data.getBgcolor()));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = data.getBorderradius() / 200 * getHeight();
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, fillPaint);
		drawModelBorder(canvas, data.getBorderstyle(), data.getBorderwidth(), data.getBordercolor());
	}

	@Override
	protected void showMenu() {
	}
}
