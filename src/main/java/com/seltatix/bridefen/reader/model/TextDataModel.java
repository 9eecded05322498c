/*
 * Describes one text element of a page: its font, colour, border, padding and alignment, the
 * displayed text, and a public tag that marks what role the app may edit.
 */
package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

public class TextDataModel extends BaseDataModel implements Serializable{
	private static final long serialVersionUID = 3018734956252958373L;
	
	private float borderwidth;	//	边框宽度
	private float lineheight;	//	行高
	private float pdlr;			//	水平方向的填充空间 left-right
	private float pdtb; 		//	垂直方向的填充空间 top-bottom
	/**
	 * Kept as an int, while line height, padding and border width are floats.
	 */
	private int ftsize;		//	字号
	
	private String ftstyle;		//	字体风格
	private String textalign;	//	内容文字对齐方式 
	private String ftcolor;		//	字体颜色
	private String ftweight;		//	字体视觉效果（加粗）
	private String udl;			//	下划线 underline
	private String name;		//	字体
	
	private String borderstyle; // 边框的样式
	private String bordercolor; // 边框的颜色
	/**
	 * Overwritten by H5DataModel.replaceCardText when this element is the first one carrying the
	 * matching tag.
	 */
	private String con;  		//  显示文字
	private String bgcolor;  	//  背景颜色
	private boolean is_scene;	//	是否是场景页
	/**
	 * Public field. H5DataModel compares it with greeting_card_sender, greeting_card_receiver and
	 * greeting_card_blessing, and any other value, null included, keeps this text out of those
	 * lists.
	 */
	public String  attr_in_app; //	成品上app编辑使用类型
	
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public String getCon() {
		return con;
	}
	public void setCon(String con) {
		this.con = con;
	}
	public String getBorderstyle() {
		return borderstyle;
	}
	public void setBorderstyle(String borderstyle) {
		this.borderstyle = borderstyle;
	}
	public String getBordercolor() {
		return bordercolor;
	}
	public void setBordercolor(String bordercolor) {
		this.bordercolor = bordercolor;
	}
	public float getBorderwidth() {
		return borderwidth;
	}
	public void setBorderwidth(float borderwidth) {
		this.borderwidth = borderwidth;
	}
	public float getLineheight() {
		return lineheight;
	}
	public void setLineheight(float lineheight) {
		this.lineheight = lineheight;
	}
	public String getTextalign() {
		return textalign;
	}
	public void setTextalign(String textalign) {
		this.textalign = textalign;
	}
	public String getFtcolor() {
		return ftcolor;
	}
	public void setFtcolor(String ftcolor) {
		this.ftcolor = ftcolor;
	}
	public int getFtsize() {
		return ftsize;
	}
	public void setFtsize(int ftsize) {
		this.ftsize = ftsize;
	}
	public String getFtweight() {
		return ftweight;
	}
	public void setFtweight(String ftweight) {
		this.ftweight = ftweight;
	}
	public String getUdl() {
		return udl;
	}
	public void setUdl(String udl) {
		this.udl = udl;
	}
	public float getPdlr() {
		return pdlr;
	}
	public void setPdlr(float pdlr) {
		this.pdlr = pdlr;
	}
	public float getPdtb() {
		return pdtb;
	}
	public void setPdtb(float pdtb) {
		this.pdtb = pdtb;
	}
	public String getFtstyle() {
		return ftstyle;
	}
	public void setFtstyle(String ftstyle) {
		this.ftstyle = ftstyle;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isIs_scene() {
		return is_scene;
	}
	public void setIs_scene(boolean is_scene) {
		this.is_scene = is_scene;
	}
	/**
	 * Returns the same field that H5DataModel reads when it matches the card tags.
	 */
	public String getAttr_in_app() {
		return attr_in_app;
	}
	public void setAttr_in_app(String attr_in_app) {
		this.attr_in_app = attr_in_app;
	}
}
