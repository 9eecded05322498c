/*
 * Shows the first page of comments for a digest, hides itself when there are none, and reports the
 * server total to a CommentCountListener. loadComments sets the digest on the adapter and requests
 * page 1 with 10 items; the callback replaces the list and adds a marker comment when the total is
 * above 10.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CommentAdapter3;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CommentsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DigestCommentsRequest;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DegestDesCommentView extends LinearLayout {
	private MyListView commentList;
	private CommentAdapter3 adapter;
	private List<Comment> comments = new ArrayList<Comment>();
	private CommentCountListener listener;
	/**
	 * Kept so the next load can take the old marker out before the list is refilled.
	 */
	private Comment moreComment;
	
	public DegestDesCommentView(Context context) {
		super(context);
		init(context);
	}

	public DegestDesCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_degest_des_comment, this);
		
		commentList = (MyListView) findViewById(R.id.view_degest_des_list_view_comment);
		adapter = new CommentAdapter3(context, comments);
		commentList.setAdapter(adapter);
	}
	
	public void loadComments(Digest digest) {
		adapter.setDigest(digest);
		RequestCallback callback = new RequestCallback() {
	
			@Override
			public void onStart() {
				
			}
	
			@Override
			public void onSuccess(Object object) {
				if(object != null) {
					CommentsResponse response = (CommentsResponse) object;
					// Removes the previous marker first; if the new comment list is null, the old
					// comments stay and only the marker is dropped.
					comments.remove(moreComment);
					if(response.getCommentlist() != null) {
						comments.clear();
						comments.addAll(response.getCommentlist());
					}
					// placeholder entry marking that more comments exist
					if(response != null && response.getTotal() > 10) {
						Comment comment = new Comment();
						comment.setUserid("-1");
						moreComment = comment;
						comments.add(comment);
					}
					adapter.notifyDataSetChanged();
					if(listener != null) {
						// Reports the server total, not the number of rows shown.
						listener.onCountChanged(response.getTotal());
					}
					// The view is visible only when at least one row exists, the marker included.
					if(comments==null||comments.size()==0){
						DegestDesCommentView.this.setVisibility(View.GONE);
					}else{
						DegestDesCommentView.this.setVisibility(View.VISIBLE);
					}
				}
			}	
	
			@Override
			public void onError(NetError error) {
			}
	
			@Override
			public void onFinished() {
			}
		};
		// Page size for the request; it equals the threshold that decides whether the marker is
		// added.
		int num=10;
		DigestCommentsRequest request = new DigestCommentsRequest(callback, digest.getDigestid(), num, 1);
		request.execute();
	}
	
	public interface CommentCountListener {
		public void onCountChanged(int count);
	}

	public void setOnDegestDesCommentViewListener(
			CommentCountListener listener) {
		this.listener = listener;
	}
}
