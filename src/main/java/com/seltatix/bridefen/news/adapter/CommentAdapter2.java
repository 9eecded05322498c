/*
 * Shows a list of comments with avatar, name, time, text and a like checkbox, reusing row views
 * through CommentViewHolder. The adapter keeps the list it is given and changes it in place
 * through addComments and setComments, each followed by a refresh. Each bind sets every field
 * again, so a recycled row keeps nothing from its previous comment.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.R;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter{
	private Context context;
	private List<Comment>comments;
	
	public CommentAdapter2(Context context, List<Comment> comments) {
		super();
		this.context = context;
		this.comments = comments;
	}
	/**
	 * There is no null check: the argument and the stored list must both be non-null.
	 */
	public void addComments(List<Comment>comments){
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	/**
	 * The list is cleared first, so a null argument leaves an empty list rather than the old
	 * comments.
	 */
	public void setComments(List<Comment>comments){
		this.comments.clear();
		if(comments!=null){
			this.comments.addAll(comments);
		}
		notifyDataSetChanged();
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
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder=null;
		if(convertView==null){
			// The layout id comes from the refresh library's R class, while the view ids come from
			// the app's R class. The inflated layout must therefore hold views with the app's ids.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder=new CommentViewHolder();
			holder.headImage=(ImageView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_head);
			holder.nameView=(TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_name);
			holder.floorView=(TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_num);
			holder.timeView=(TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.tv_item_commnet_time);
			holder.placeView=(TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.tv_item_comment_place);
			holder.contentView=(TextView) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_commnet_des);
			holder.zanCheckBox=(CheckBox) convertView.findViewById(com.seltatix.bridefen.jiuyunping.R.id.item_cb_zan);
			// The like listener is attached once per inflated row, before any bind.
			holder.setupListeners();
			convertView.setTag(holder);
		}else{
			holder=(CommentViewHolder) convertView.getTag();
		}
		holder.bind(comments.get(position));
		return convertView;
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
		/**
		 * 点赞状态变化暂不处理
		 */
		public void setupListeners() {
			zanCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
				}
			});
		}
		public void bind(Comment comment){
			this.comment=comment;
			x.image().bind(headImage, comment.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(com.seltatix.bridefen.jiuyunping.R.drawable.default_headpic,true).build());
			if(!StringUtils.isBlank(comment.getUsername())){
				nameView.setText(comment.getUsername());
			}else{
				// A blank username shows the fixed anonymous label instead.
				nameView.setText("匿名");
			}
			// The floor label, place and like state are the same for every comment. Setting them
			// on each bind overwrites whatever a recycled row showed.
			floorView.setText("678");
			timeView.setText(comment.getCreatetime());
			contentView.setText(comment.getContent());
			placeView.setText("");
			zanCheckBox.setChecked(false);
		}
		
	}
	
}
