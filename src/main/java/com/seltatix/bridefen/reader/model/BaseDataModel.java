package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * Common fields of every page element (image, text, button, shape, video): position and width in
 * design units (640 x 1040), stacking order, opacity, rotation, corner radius, entry animation and
 * an optional element music.
 */
public class BaseDataModel implements Serializable {
	private static final long serialVersionUID = 2190486316754602147L;

	private int zIndex;			//	层级
	private float left;			//	距左距离
	private float top;			//	距上距离
	private float width;		//	宽度
	private int opacity = 100;	//	透明度(0-100)
	private float rotate;		//	旋转角度
	private float borderradius;	//	圆角(百分比)
	private String type;		//	元素类型(pic / ptext / btn ...)
	private String show;		//	入场动画
	private String speed;		//	动画时长
	private ElementMusicDataModel music;	//	元素音乐

	public int getzIndex() {
		return zIndex;
	}
	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}
	public float getLeft() {
		return left;
	}
	public void setLeft(float left) {
		this.left = left;
	}
	public float getTop() {
		return top;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public int getOpacity() {
		return opacity;
	}
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
	public float getRotate() {
		return rotate;
	}
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	public float getBorderradius() {
		return borderradius;
	}
	public void setBorderradius(float borderradius) {
		this.borderradius = borderradius;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public ElementMusicDataModel getMusic() {
		return music;
	}
	public void setMusic(ElementMusicDataModel music) {
		this.music = music;
	}
}
