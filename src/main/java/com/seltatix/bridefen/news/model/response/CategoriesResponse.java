package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Category;

import java.util.List;

public class CategoriesResponse extends BaseResponse {
	/**
	 * Total category number.
	 */
	private int total;
	/**
	 * Category list.
	 */
	private List<Category> categorylist;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<Category> getCategorylist() {
		return categorylist;
	}
	public void setCategorylist(List<Category> categorylist) {
		this.categorylist = categorylist;
	}
	
	/**
	 * True when newCategoryList differs by count or by ids, ignoring order. A null argument gives
	 * false.
	 */
	public boolean compared(List<Category> newCategoryList) {
		boolean isChanged = false;
		if (newCategoryList != null) {
			// A count change is ignored while the old list is empty.
			if (total != newCategoryList.size() && categorylist.size() != 0) {
				isChanged = true;
			} else if (total == newCategoryList.size() && total != 0) {
                // Needs categorylist to hold total entries. Duplicates pass: old ids 1,1 against
                // new ids 1,2 give false.
                for (int i = 0; i <total; i++) {
                	Category oldCategory =  categorylist.get(i);
                	boolean isequal = false;
                    for (int k = 0; k < total; k++) {
                    	Category newCategory = newCategoryList.get(k);
						if (oldCategory.getCategoryid() == newCategory.getCategoryid()) {
							isequal = true;
							break;
						}
                    }
                    if (!isequal) {
                    	isChanged = true;
                    	break;
					}
                }
			}
		}
		return isChanged;
	}
	
}
