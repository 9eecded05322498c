package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Product;
import java.util.List;

public class PersonalShowOpusListResponse extends BaseResponse {

	private List<Product> productlist;
	private int total;

	public List<Product> getProductlist() {
		return productlist;
	}

	public int getTotal() {
		return total;
	}
}
