package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * One shape element: a filled, optionally bordered rectangle (rounded by borderradius).
 */
public class ShapeDataModel extends BaseDataModel implements Serializable {
	private static final long serialVersionUID = -4207425810164418613L;

	private float height;		//	高度
	private String bgcolor;		//	填充颜色
	private String borderstyle;	//	边框样式
	private String bordercolor;	//	边框颜色
	private float borderwidth;	//	边框宽度

	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public String getBgcolor() {
		return bgcolor;
	}
	public String getBorderstyle() {
		return borderstyle;
	}
	public String getBordercolor() {
		return bordercolor;
	}
	public float getBorderwidth() {
		return borderwidth;
	}
}
