package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.Product;
import java.util.List;

public class CollectListResponse extends BaseResponse {

	private List<Digest> digestlist;
	private List<Product> productlist;
	private int total;

	public List<Digest> getDigestlist() {
		return digestlist;
	}

	public List<Product> getProductlist() {
		return productlist;
	}

	public int getTotal() {
		return total;
	}
}
