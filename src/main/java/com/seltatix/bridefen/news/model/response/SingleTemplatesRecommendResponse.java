/*
 * Wraps a list of Template objects on top of BaseResponse. The getter returns null until
 * setTemplatelist has stored a list.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Template;

import java.util.List;

public class SingleTemplatesRecommendResponse extends BaseResponse {
    private List<Template> templatelist;

    public List<Template> getTemplatelist() {
        return templatelist;
    }

    public void setTemplatelist(List<Template> templatelist) {
        this.templatelist = templatelist;
    }
}
