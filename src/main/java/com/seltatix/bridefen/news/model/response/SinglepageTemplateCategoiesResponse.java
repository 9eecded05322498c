/*
 * Wraps a list of SingleTemplateCategoy entries on top of BaseResponse through a plain getter and
 * setter. The list is stored by reference and may be null.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.SingleTemplateCategoy;

import java.util.List;

public class SinglepageTemplateCategoiesResponse extends BaseResponse {
    private List<SingleTemplateCategoy> categorylist;

    public List<SingleTemplateCategoy> getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(List<SingleTemplateCategoy> categorylist) {
        this.categorylist = categorylist;
    }
}
