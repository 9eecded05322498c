/*
 * Describes one page of the document: its background picture settings, colour, show and hide
 * effects, page music, and the set of elements that holds its images and texts. H5DataModel
 * reaches a page's images and texts only through getImgViews and getTextData. Both pass through to
 * the element data and give null when there is none.
 */
package com.seltatix.bridefen.reader.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageDataModel<T extends BaseDataModel> implements Serializable{
	private static final long serialVersionUID = 6801744262351803793L;
	
	/**
	 * Size and position values are kept as strings, as the examples in these comments show, and no
	 * number is parsed here.
	 */
	private String bgpicwidth;				//	背景图的宽度(20px)
	private String bgpictop;				//	背景图的y移动距离
	private String bgpicleft;				//	背景图的x移动距离(600)
	private String bgpicheight;				//	背景图的高度(20px)
	/**
	 * Holds only part of the picture path, not a full path.
	 */
	private String bgpic;					//	背景图路径（不是完整路径）
	private String bgpicrepeat;				//	背景图平铺(repeat)
	private String bgcolor;					//	背景颜色(#ffffff)
	private float setSelect_x;
	private float setSelect_x2;
	private float setSelect_y;
	private float setSelect_y2;
	private String showeffect; 				//  效果1
	private String hideeffect;				//	效果2
	private String down_showeffect;
	private String down_hideeffect;
	private BgMusicDataModel bgmusic;		//  页面背景音乐
	/**
	 * May be null. Then getElementSize returns 0 and getImgViews and getTextData return null, not
	 * empty lists.
	 */
	private ElementDataModel<T> elementData;	//  所有元素（元素集合）
	
	public String getBgpictop() {
		return bgpictop;
	}
	public void setBgpictop(String bgpictop) {
		this.bgpictop = bgpictop;
	}
	public String getBgpicleft() {
		return bgpicleft;
	}
	public void setBgpicleft(String bgpicleft) {
		this.bgpicleft = bgpicleft;
	}
	public String getBgpicheight() {
		return bgpicheight;
	}
	public void setBgpicheight(String bgpicheight) {
		this.bgpicheight = bgpicheight;
	}
	public String getBgpicwidth() {
		return bgpicwidth;
	}
	public void setBgpicwidth(String bgpicwidth) {
		this.bgpicwidth = bgpicwidth;
	}
	public String getBgpic() {
		return bgpic;
	}
	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}
	public String getBgpicrepeat() {
		return bgpicrepeat;
	}
	public void setBgpicrepeat(String bgpicrepeat) {
		this.bgpicrepeat = bgpicrepeat;
	}
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public float getSetSelect_x() {
		return setSelect_x;
	}
	public void setSetSelect_x(float setSelect_x) {
		this.setSelect_x = setSelect_x;
	}
	public float getSetSelect_y() {
		return setSelect_y;
	}
	public void setSetSelect_y(float setSelect_y) {
		this.setSelect_y = setSelect_y;
	}
	public float getSetSelect_x2() {
		return setSelect_x2;
	}
	public void setSetSelect_x2(float setSelect_x2) {
		this.setSelect_x2 = setSelect_x2;
	}
	public float getSetSelect_y2() {
		return setSelect_y2;
	}
	public void setSetSelect_y2(float setSelect_y2) {
		this.setSelect_y2 = setSelect_y2;
	}
	public String getShoweffect() {
		return showeffect;
	}
	public void setShoweffect(String showeffect) {
		this.showeffect = showeffect;
	}
	public String getHideeffect() {
		return hideeffect;
	}
	public void setHideeffect(String hideeffect) {
		this.hideeffect = hideeffect;
	}
	public String getDown_showeffect() {
		return down_showeffect;
	}
	public void setDown_showeffect(String down_showeffect) {
		this.down_showeffect = down_showeffect;
	}
	public String getDown_hideeffect() {
		return down_hideeffect;
	}
	public void setDown_hideeffect(String down_hideeffect) {
		this.down_hideeffect = down_hideeffect;
	}
	public BgMusicDataModel getBgmusic() {
		return bgmusic;
	}
	public void setBgmusic(BgMusicDataModel bgmusic) {
		this.bgmusic = bgmusic;
	}
	public ElementDataModel<T> getElementData() {
		return elementData;
	}
	public void setElementData(ElementDataModel<T> elementData) {
		this.elementData = elementData;
	}
	/**
	 * Counts the elements, giving zero when either the element data or its element list is
	 * missing.
	 */
	public int getElementSize() {
		int size = 0;
		if(elementData != null){
			ArrayList<T> elements = elementData.getElements();
			if(elements != null){
				size = elements.size();
			}			
		}
		return size;
	}
	/**
	 * Callers must check for null, as H5DataModel does before it adds or counts images.
	 */
	public List<ImgDataModel> getImgViews(){
		return elementData != null ? elementData.getImgData() : null;
	}
	/**
	 * Returns null when the page has no element data. Otherwise it returns whatever the element
	 * data supplies for its text elements.
	 */
	public List<TextDataModel> getTextData(){
		return elementData != null ? elementData.getTextData() : null;
	}
}
