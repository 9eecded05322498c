package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Product;

public class ProductInfoResponse extends BaseResponse {

	private Product product;

	public Product getProduct() {
		return product;
	}
}
