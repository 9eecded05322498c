/*
 * Turns a list of comments into list rows that show an avatar, a name, a time, the content and a
 * like checkbox. Each recycled slot has its views inflated and looked up only once, and its
 * CommentHolder is kept in the view's tag. Each getView then calls bind, which also records the
 * current Comment on the holder. bind writes every field, including clearing the place text and
 * unchecking the box, so a reused row keeps nothing from the comment it showed before. The context
 * used for inflation comes from the parent ViewGroup.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.R;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

/***
 * 评论列表用于显示评论对应的数据
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<Comment> comments;

	 public CommentAdapter(List<Comment> comments) {
	 this.comments = comments;
	 }

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (null == convertView) {
			// The layout id resolves through the refreshview library's R class, while the view ids
			// looked up below come from the app's own R class.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null);
			holder = new CommentHolder();
			holder.headView = (ImageView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_head);
			holder.nameView = (TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_name);
			holder.numView = (TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_num);
			holder.timeView = (TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.tv_item_commnet_time);
			holder.placeView = (TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.tv_item_comment_place);
			holder.contentView = (TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_des);
			holder.zanBox = (CheckBox) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_cb_zan);
			// The checkbox listener is attached once, when the row is created, and stays with the
			// view as it is recycled.
			holder.bindListeners();
			convertView.setTag(holder);
		}
		else {
			holder = (CommentHolder) convertView.getTag();
		}
		holder.bind(comments.get(position));
		return convertView;
	}

	public class CommentHolder {
		public ImageView headView;
		public TextView nameView, numView, timeView,placeView, contentView;
		public CheckBox zanBox;
		/**
		 * The comment last bound to this row; it changes each time the row is recycled for another
		 * position.
		 */
		public Comment comment;

		public void bindListeners() {
			zanBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				}
			});

		}

		public void bind(Comment comment){
			this.comment = comment;
			x.image().bind(headView, comment.getUsericonurl(),
					ImageOptionsFactory.circularDrawableOptions(com.seltatix.bridefen.jiuyunping.R.drawable.default_headpic, true).build());
			// When StringUtils reports the username blank, the row shows the fixed anonymous label
			// instead.
			if (!StringUtils.isBlank(comment.getUsername())) {
				nameView.setText(comment.getUsername());
			} else {
				nameView.setText("匿名");
			}
			numView.setText("678");
			timeView.setText(comment.getCreatetime());
			contentView.setText(comment.getContent());
			placeView.setText("");
			// The listener is already attached at this point, so setChecked(false) fires it
			// whenever the box was left checked by an earlier binding.
			zanBox.setChecked(false);
		}
	}

}
