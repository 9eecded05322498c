package com.seltatix.bridefen.news.model.response;

/**
 * The envelope of every answer: code "00000000" on success, else an error code, with its description.
 */
public class BaseResponse {

	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
