package com.seltatix.bridefen.news.model.response;

import com.seltatix.bridefen.news.model.Comment;
import java.util.List;

public class CommentsResponse extends BaseResponse {

	private List<Comment> commentlist;
	private int total;

	public List<Comment> getCommentlist() {
		return commentlist;
	}

	public int getTotal() {
		return total;
	}
}
