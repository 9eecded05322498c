/*
 * Names one XML resource and its location: the page index, and the subpage index within that page.
 * Both indices stay -1 until set.
 */
package com.bridefen.android.online.models;

/**
 * 每个组件的xml存储定位位置
 */
public class XmlPosition {
	private int pageID=-1;
	private int subPageID=-1;
	private String xmlName;
	public int getPageID() {
		return pageID;
	}
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}
	public int getSubPageID() {
		return subPageID;
	}
	public void setSubPageID(int subPageID) {
		this.subPageID = subPageID;
	}
	public String getXmlName() {
		return xmlName;
	}
	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}
	
	
}
