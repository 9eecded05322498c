/*
 * Lists board messages, each row showing the author, time and text, plus a nested list of replies
 * that starts as a short preview and can be expanded in place. getView reuses row views through
 * BoardViewHolder. Its bind fills the row, picks preview or expanded mode from the adapter's
 * expandedPositions map, and wires the row's buttons. The expand state lives in the adapter rather
 * than the holder, so a recycled row shows what its new position needs. Every row's reply button
 * opens the one PopupWindow and anchor view passed to the constructor.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DesignerCommentDetaActivity;
import com.seltatix.bridefen.news.model.BoardContent;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.widget.MyListView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoardAdapter extends BaseAdapter {
       private ArrayList<BoardContent>boards;
       private Context context;
       /**
        * Holds the most recently created reply adapter. Each bind replaces it, so it does not
        * belong to any one row.
        */
       private BoardMoreAdapter replyAdapter;
       private TextView anchorView;
       private PopupWindow popupWindow;
       /**
        * Positions whose reply list the user has expanded. Only the presence of a key matters, and
        * the stored value is always 1. It is keyed by list position, so it stays correct only
        * while the boards list keeps its order.
        */
       private Map<Integer, Integer> expandedPositions = new HashMap<Integer, Integer>();
	public BoardAdapter(Context context, ArrayList<BoardContent> boards,
			TextView anchorView, PopupWindow popupWindow) {
		super();
		this.context = context;
		this.boards = boards;
		this.anchorView = anchorView;
		this.popupWindow = popupWindow;
	}

	@Override
	public int getCount() {
		return boards==null?0:boards.size();
	}

	@Override
	public Object getItem(int position) {
		return boards==null?null:boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BoardViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_board_listview, null);
			holder = new BoardViewHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.board_imag);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_name_top);
			holder.timeView = (TextView) convertView.findViewById(R.id.board_time);
			holder.moreButton = (TextView) convertView.findViewById(R.id.msg_back_btnamore);
			holder.msgView = (TextView) convertView.findViewById(R.id.msgback1);
			holder.replyButton = (TextView) convertView.findViewById(R.id.msg_back_btn_up);
			holder.commentList=(MyListView) convertView.findViewById(R.id.itemlistview);
			holder.commentIntent=(TextView) convertView.findViewById(R.id.msg_back_intent);
			holder.lineView = convertView.findViewById(R.id.line_up);
			
			convertView.setTag(holder);
		} else {
			holder = (BoardViewHolder) convertView.getTag();
		}
		holder.bind(boards.get(position), position);
		return convertView;
	}

	public class BoardViewHolder {
		ImageView avatarImage;
		TextView nameView;
		TextView timeView;
		TextView moreButton;
		MyListView commentList;
		TextView msgView;
		TextView commentIntent;
		TextView replyButton;
		View lineView;
		public void bind(final BoardContent content,final int position){
			x.image().bind(avatarImage, "", ImageOptionsFactory.drawableOptions(R.drawable.default_headpic).build());
			nameView.setText(content.getmName());
			timeView.setText(content.getmTimeMsg());
			msgView.setText(content.getmMsg1());
			// Hidden on every bind because rows are recycled. showCommentList turns it back on
			// only for rows with ten or more replies.
			commentIntent.setVisibility(View.GONE);
			// getItem() must return a non-null list here. The divider shows only for messages that
			// have replies.
			if(content.getItem().size()==0){
				lineView.setVisibility(View.GONE);
			}else {
				lineView.setVisibility(View.VISIBLE);
			}
			 // No key means the row has never been expanded, so it gets the preview. An expanded
			 // row hides the more button and shows its full list again after recycling.
			 if(expandedPositions.get(position)==null){
				 showPreviewComments(content);
			 }else{
				 moreButton.setVisibility(View.GONE);
				 showCommentList(content);
			 }
			 moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moreButton.setVisibility(View.GONE);
					// The position is recorded before the list is rebuilt, so the row stays
					// expanded when it scrolls away and is bound again.
					expandedPositions.put(position, 1);
					showCommentList(content);
				}

			});
			 commentIntent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the comment detail screen with no extras, so nothing about the tapped
					// message is passed along.
					Intent intent=new Intent(context, DesignerCommentDetaActivity.class);
					context.startActivity(intent);
				}
			});
			 replyButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
	            	 //使setFocusable(true);
	                 popupWindow.setFocusable(true); 
	                 // Each setSoftInputMode call replaces the mode, so only the last call takes
	                 // effect and the popup ends with adjust-resize.
	                 popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);  
	                //防止虚拟软键盘被弹出菜单遮住
	                 popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
	               
	                 //设置菜单显示的位置  
	                 popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);  
				}
			});
		}
		public void showCommentList(BoardContent content){
			// Expanded mode caps the nested list at ten rows. For example, 14 replies show the
			// first 10 and the label reports the remaining 4.
			if(content.getItem().size()<10){
				replyAdapter = new BoardMoreAdapter(context, content.getItem(),content.getItem().size());
				commentList.setAdapter(replyAdapter);
			}else{
				replyAdapter=new BoardMoreAdapter(context, content.getItem(), 10);
				commentList.setAdapter(replyAdapter);
				commentIntent.setVisibility(View.VISIBLE);
				commentIntent.setText("更多"+(content.getItem().size()-10)+"评论");
			}
			
		}
		public void showPreviewComments(BoardContent content){
			// The preview shows every reply when there are fewer than three. Otherwise it shows
			// the first two plus the more button, whose label gives the total, so 5 replies show 2
			// with a label counting 5.
			if(content.getItem().size()<3){
				moreButton.setVisibility(View.GONE);
				replyAdapter = new BoardMoreAdapter(context, content.getItem(),content.getItem().size());
				commentList.setAdapter(replyAdapter);
			}else{
				 moreButton.setVisibility(View.VISIBLE);
				 moreButton.setText("更多"+content.getItem().size()+"条评论");
				 replyAdapter = new BoardMoreAdapter(context, content.getItem(),2);
				 commentList.setAdapter(replyAdapter);
			}
		}
	}
}
