package com.seltatix.bridefen.news.model.response;

public class CommentPublishResponse extends BaseResponse {
}
