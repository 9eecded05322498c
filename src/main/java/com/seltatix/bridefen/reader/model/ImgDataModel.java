/*
 * Describes one image element of a page: its size, its position, its source URL and a public flag
 * that marks it as replaceable by the app.
 */
package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

public class ImgDataModel extends BaseDataModel implements Serializable{
	private static final long serialVersionUID = -8016952250925212968L;
	
	private float height; 		//	图片高(单位px)
	private float imgHeight; 	//	图片原高
	private float imgWidth; 	//	图片原宽
	private float marginLeft; 	//	距左距离（单位px）
	private float marginTop; 	//	距上距离（单位px）
	private float setSelect_x; 	//	 底圆点坐标x
	private float setSelect_x2; //  另一个顶点坐标x2
	private float setSelect_y;	//	底圆点坐标y
	private float setSelect_y2; //  另一个顶点坐标y2
	private String src;			//	图片地址url,String类型
	/**
	 * Public, so H5DataModel reads it directly when it gathers replaceable images. The getter and
	 * setter below read and write this same field.
	 */
	public boolean is_can_be_replaced_by_app; 	//  标识程序中图片是否可以被替换
	
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getImgHeight() {
		return imgHeight;
	}
	public void setImgHeight(float imgHeight) {
		this.imgHeight = imgHeight;
	}
	public float getImgWidth() {
		return imgWidth;
	}
	public void setImgWidth(float imgWidth) {
		this.imgWidth = imgWidth;
	}
	public float getMarginLeft() {
		return marginLeft;
	}
	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
	}
	public float getMarginTop() {
		return marginTop;
	}
	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}
	public float getSetSelect_x() {
		return setSelect_x;
	}
	public void setSetSelect_x(float setSelect_x) {
		this.setSelect_x = setSelect_x;
	}
	public float getSetSelect_x2() {
		return setSelect_x2;
	}
	public void setSetSelect_x2(float setSelect_x2) {
		this.setSelect_x2 = setSelect_x2;
	}
	public float getSetSelect_y() {
		return setSelect_y;
	}
	public void setSetSelect_y(float setSelect_y) {
		this.setSelect_y = setSelect_y;
	}
	public float getSetSelect_y2() {
		return setSelect_y2;
	}
	public void setSetSelect_y2(float setSelect_y2) {
		this.setSelect_y2 = setSelect_y2;
	}
	/**
	 * Holds the URL that H5DataModel.replaceImgViewUrl and replaceFirstImgViewUrl overwrite when
	 * this image is flagged as replaceable.
	 */
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	/**
	 * Returns the public field above, so reading the field and calling this getter always agree.
	 */
	public boolean isIs_can_be_replaced_by_app() {
		return is_can_be_replaced_by_app;
	}
	public void setIs_can_be_replaced_by_app(boolean is_can_be_replaced_by_app) {
		this.is_can_be_replaced_by_app = is_can_be_replaced_by_app;
	}
}
