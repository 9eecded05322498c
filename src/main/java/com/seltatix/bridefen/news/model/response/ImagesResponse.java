package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Image;
import java.util.List;

public class ImagesResponse extends BaseResponse {

	private List<Image> imagelist;
	private int total;

	public List<Image> getImagelist() {
		return imagelist;
	}

	public int getTotal() {
		return total;
	}
}
