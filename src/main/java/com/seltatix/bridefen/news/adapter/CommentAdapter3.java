package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommentsActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

/**
 * Comments of a digest, as CommentAdapter2. A comment whose user id is "-1" is not a comment but
 * the "more" row, which opens all comments of the digest set through setDigest.
 */
public class CommentAdapter3 extends BaseAdapter{
	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_MORE = 1;

	private Context context;
	private List<Comment>comments;
	private Digest digest;
	
	/**
	 * The comments list is kept by reference.
	 */
	public CommentAdapter3(Context context, List<Comment> comments) {
		super();
		this.context = context;
		this.comments = comments;
	}

	public void setDigest(Digest digest) {
		this.digest = digest;
	}

	@Override
	public int getCount() {
		return comments==null?0:comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments==null?null:comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return StringUtils.isEqual(comments.get(position).getUserid(), "-1") ? TYPE_MORE : TYPE_COMMENT;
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
		CommentViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder=new CommentViewHolder();
			holder.headImage=(ImageView) convertView.findViewById(R.id.item_commnet_head);
			holder.nameView=(TextView) convertView.findViewById(R.id.item_commnet_name);
			holder.floorView=(TextView) convertView.findViewById(R.id.item_commnet_num);
			holder.timeView=(TextView) convertView.findViewById(R.id.tv_item_commnet_time);
			holder.placeView=(TextView) convertView.findViewById(R.id.tv_item_comment_place);
			holder.contentView=(TextView) convertView.findViewById(R.id.item_commnet_des);
			holder.zanCheckBox=(CheckBox) convertView.findViewById(R.id.item_cb_zan);
			holder.setupListeners();
			convertView.setTag(holder);
		}else{
			holder=(CommentViewHolder) convertView.getTag();
		}
		holder.bind(comments.get(position));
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

	public class CommentViewHolder{
		public CheckBox zanCheckBox;
		public TextView contentView;
		public TextView floorView;
		public TextView nameView;
		public TextView timeView;
		public TextView placeView;
		public Comment comment;
		public ImageView headImage;

		public void setupListeners() {
			zanCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
				}
			});
		}

		public void bind(Comment comment){
			this.comment=comment;
			x.image().bind(headImage, comment.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic,true).build());
			// A blank name shows the anonymous label instead.
			if(!StringUtils.isBlank(comment.getUsername())){
				nameView.setText(comment.getUsername());
			}else{
				nameView.setText("匿名");
			}
			// Comment carries no count for this field, so it stays empty like the place.
			floorView.setText("");
			timeView.setText(comment.getCreatetime());
			contentView.setText(comment.getContent());
			placeView.setText("");
		}
		
	}
	
}
