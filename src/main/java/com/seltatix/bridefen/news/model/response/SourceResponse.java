package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Source;

public class SourceResponse extends BaseResponse {

	private Source source;

	public Source getSource() {
		return source;
	}
}
