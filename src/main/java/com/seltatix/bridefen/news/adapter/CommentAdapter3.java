package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommentsActivity;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.util.StringUtils;

import java.util.List;

/**
 * Comments of a digest, as CommentAdapter2. A comment whose user id is "-1" is not a comment but
 * the "more" row, which opens all comments of the digest set through setDigest.
 */
public class CommentAdapter3 extends CommentAdapter2{
	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_MORE = 1;

	private Context context;
	private Digest digest;
	
	/**
	 * The comments list is kept by reference.
	 */
	public CommentAdapter3(Context context, List<Comment> comments) {
		super(context, comments);
		this.context = context;
	}

	public void setDigest(Digest digest) {
		this.digest = digest;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return StringUtils.isEqual(((Comment) getItem(position)).getUserid(), "-1") ? TYPE_MORE : TYPE_COMMENT;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_MORE) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_more, null);
				convertView.findViewById(R.id.item_comment_more_text).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAllComments();
					}
				});
			}
			return convertView;
		}
		convertView = super.getView(position, convertView, parent);
		// Comment carries no count for the floor, so it stays empty like the place.
		((CommentViewHolder) convertView.getTag()).floorView.setText("");
		return convertView;
	}

	/**
	 * Opens the full comment list of the digest; CommentsActivity reads it under "digest".
	 */
	private void openAllComments() {
		if (digest == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("digest", digest);
		intent.setClass(context, CommentsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
