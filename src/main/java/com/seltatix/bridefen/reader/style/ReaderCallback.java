package com.seltatix.bridefen.reader.style;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;

/**
 * Reader events: page range, loaded page data, errors, layout and scale, title, refresh, detach
 * and page end. It is also asked whether scrolling is allowed.
 */
public interface ReaderCallback<T extends BaseDataModel> {
	
	public void setPageRange(int minIndex, int maxIndex);
	
	public void onPageLoaded(int currentIndex, PageDataModel<T> pageData, PopupListener popupListener);
	
	public void onLoadError(String errorMsg);
	
	public void onLayoutChanged(String layout, float scale, float maxscale);
	
	public void onPageTitle(String pageTitle);
	
	public void onRefresh();
	
	public void onDetach();
	
	public boolean isScrollable();
	
	public void onPageEnd();
	
	public void setScale(float scale);
	
}
