package com.seltatix.bridefen.reader.style;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;

/**
 * A page of the editor: clearing and loading it, its scale, its background colour and image, and
 * adding text, image and button elements.
 */
public interface ReaderCallback<T extends BaseDataModel> {
	
	public void clearPage(int currentNum, int clearNum);
	
	public void onPageLoaded(int currentIndex, PageDataModel<T> pageData, PopupListener popupListener);
	
	public void setBgColor(String color);
	
	public void addImage(String src, float width, float height);
	
	public void setBgImage(String path);
	
	public void addText();
	
	public void addButton();
	
	public boolean hasBgImage();
	
	public void clearBgImage();
	
	public void setScale(float scale);
	
}
