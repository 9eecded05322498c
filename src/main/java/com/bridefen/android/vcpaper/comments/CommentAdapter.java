/*
 * Feeds a list of comments to an Android list view. setComments swaps in the list, getCount sizes
 * it, and getView recycles one row per comment, each row backed by a CommentItemView kept in its
 * tag.
 */
package com.bridefen.android.vcpaper.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.models.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * CommentList - Adapter
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments = new ArrayList<Comment>();

	public CommentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * set the comments.
	 * @param comments
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list, which setComments accepts, reads as zero rows.
		if (this.comments != null) {
			return this.comments.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (this.comments != null) {
			// Returns the row index itself, not the Comment at that index.
			return position;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (this.comments != null) {
			return position;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItemView itemView = null;
		// A new row is inflated once and its CommentItemView is kept as the tag, so a recycled row
		// is rebound without another inflate.
		if (convertView == null) {
			itemView = new CommentItemView(this.context);
			convertView = itemView.createView();
			convertView.setTag(itemView);
		} else {
			itemView = (CommentItemView) convertView.getTag();
		}

		// Reads the list directly, so position must be below getCount.
		itemView.bind(comments.get(position));
		return convertView;
	}
}
