/*
 * Adds to BaseResponse both a typed H5DataModel of BaseDataModel and a raw string data; the two
 * fields are set independently and nothing here keeps them consistent.
 */
package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;

public class H5DataModelResponse extends BaseResponse {

	private H5DataModel<BaseDataModel> model;
	
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public H5DataModel<BaseDataModel> getModel() {
		return model;
	}

	public void setModel(H5DataModel<BaseDataModel> model) {
		this.model = model;
	}
	
}
