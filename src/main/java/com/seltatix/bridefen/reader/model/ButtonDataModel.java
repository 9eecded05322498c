/*
 * Serializable bean for a button element: colours, text, sizes, border settings, alignment, font
 * settings and a url, each with a plain getter and setter. It extends BaseDataModel, so
 * ElementDataModel can put it into its merged element list and sort it by the zIndex inherited
 * from that base. Unset numeric fields are 0 and unset strings are null. Nothing here parses or
 * checks the values.
 */
package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

public class ButtonDataModel extends BaseDataModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets data saved earlier keep deserializing, as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = -986055527820025199L;

	private String bgcolor;
	private String ftcolor;
	private String con;
	private float lineheight;
	private int ftsize;
	private float pdlr;
	private float pdtb;
	private String borderstyle;
	private String bordercolor;
	private float borderwidth;
	private String textalign;
	private String ftweight;
	private String ftstyle;
	private String udl;
	private String url;

	public String getFtcolor() {
		return ftcolor;
	}

	public void setFtcolor(String ftcolor) {
		this.ftcolor = ftcolor;
	}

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

	public int getFtsize() {
		return ftsize;
	}

	public void setFtsize(int ftsize) {
		this.ftsize = ftsize;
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

	public String getFtweight() {
		return ftweight;
	}

	public void setFtweight(String ftweight) {
		this.ftweight = ftweight;
	}

	public String getFtstyle() {
		return ftstyle;
	}

	public void setFtstyle(String ftstyle) {
		this.ftstyle = ftstyle;
	}

	public String getUdl() {
		return udl;
	}

	public void setUdl(String udl) {
		this.udl = udl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
