package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Version;

public class AppVersionResponse extends BaseResponse {

	private Version version;

	public Version getVersion() {
		return version;
	}
}
