package com.seltatix.bridefen.news.model.response;

public class ProductoperationResponse extends BaseResponse {
}
