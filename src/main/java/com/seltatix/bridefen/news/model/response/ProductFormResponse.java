package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.ProductForm;
import java.util.List;

public class ProductFormResponse extends BaseResponse {

	private List<ProductForm> formlist;
	private int total;

	public List<ProductForm> getFormlist() {
		return formlist;
	}

	public int getTotal() {
		return total;
	}
}
