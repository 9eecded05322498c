/*
 * Carries two Category lists on top of BaseResponse, each reached through a plain getter and
 * setter with no checks, so either list stays null until it is set.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Category;

import java.util.List;

public class RemmentCategoriesResponse extends BaseResponse {
    /**
     * The setters store the given list reference itself, so later changes the caller makes to that
     * list show up here.
     */
    private List<Category> selectedcategorylist;
    private List<Category> selectedremmendcategorylist;

    public List<Category> getSelectedremmendcategorylist() {
        return selectedremmendcategorylist;
    }

    public void setSelectedremmendcategorylist(List<Category> selectedremmendcategorylist) {
        this.selectedremmendcategorylist = selectedremmendcategorylist;
    }

    public List<Category> getSelectedcategorylist() {
        return selectedcategorylist;
    }

    public void setSelectedcategorylist(List<Category> selectedcategorylist) {
        this.selectedcategorylist = selectedcategorylist;
    }
}
