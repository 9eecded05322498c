package com.seltatix.bridefen.news.model.response;

public class CreateProductResponse extends BaseResponse {

	private String productid;

	public String getProductid() {
		return productid;
	}
}
