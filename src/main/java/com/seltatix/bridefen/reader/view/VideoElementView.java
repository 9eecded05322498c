package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.seltatix.bridefen.reader.model.VideoDataModel;

/**
 * 视频元素：编辑时显示为带播放符号的黑色区域。可移动、缩放、旋转，没有菜单。
 */
public class VideoElementView extends BaseElementView<VideoDataModel> {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path playPath = new Path();

	public VideoElementView(Context context, boolean canBorder) {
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
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		float size = Math.min(getWidth(), getHeight()) / 4f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		playPath.reset();
		playPath.moveTo(cx - size / 2, cy - size / 2);
		playPath.lineTo(cx + size / 2, cy);
		playPath.lineTo(cx - size / 2, cy + size / 2);
		playPath.close();
		paint.setColor(Color.WHITE);
		canvas.drawPath(playPath, paint);
	}

	@Override
	protected void showMenu() {
	}
}
