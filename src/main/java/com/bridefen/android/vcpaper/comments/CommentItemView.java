/*
 * Builds and fills one comment row. createView inflates the row layout and keeps its name, time
 * and content text views, and bind then writes a Comment's name, its time as a date, and its
 * content into them. bind uses those cached views, so createView must run first on the same
 * instance.
 */
package com.bridefen.android.vcpaper.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.models.Comment;
import com.bridefen.android.pad.test.R;

import java.text.SimpleDateFormat;

/**
 * CommentList - View
 */
public class CommentItemView {
	private Context context;

	private LinearLayout layout;

	private TextView nameView;

	private TextView timeView;

	private TextView contentView;

	public CommentItemView(Context context) {
		this.context = context;
	}

	public LinearLayout createView() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.item_comment, null);

		// Each lookup sets a field that bind later writes into.
		nameView = (TextView) layout.findViewById(R.id.comment_name);
		timeView = (TextView) layout.findViewById(R.id.comment_time);
		contentView = (TextView) layout.findViewById(R.id.comment_content);

		return layout;
	}

	/**
	 * bind data - a single comment
	 * @param comment
	 */
	public void bind(Comment comment) {
		nameView.setText(comment.getName());

		// fill the date: yyyy-MM-dd
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Drops the time of day, so only year, month and day show.
		String dateStr = format.format(comment.getTime());
		timeView.setText(dateStr);

		// fill the comment content
		contentView.setText(comment.getContent());

	}
}
