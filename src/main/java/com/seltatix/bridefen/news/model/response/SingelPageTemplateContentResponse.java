/*
 * Holds a raw JSON string in data and a PageDataModel that is parsed from that string only when
 * setModel is called.
 */
package com.seltatix.bridefen.news.model.response;

import com.google.gson.Gson;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;

public class SingelPageTemplateContentResponse extends BaseResponse {
    private String data;
    private PageDataModel<BaseDataModel> model;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public PageDataModel<BaseDataModel> getModel() {
        return model;
    }

    /**
     * 将 data 中的 JSON 解析为页面数据模型
     */
    public void setModel() {
        // Reads the current data, so setData must run first. model stays null until this runs, and
        // the raw class literal gives Gson no BaseDataModel type argument.
        model = new Gson().fromJson(data, PageDataModel.class);
    }
}
