package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Product;
import java.util.ArrayList;

public class ProductListResponse extends BaseResponse {

	private ArrayList<Product> productlist;
	private int total;

	public ArrayList<Product> getProductlist() {
		return productlist;
	}

	public int getTotal() {
		return total;
	}
}
