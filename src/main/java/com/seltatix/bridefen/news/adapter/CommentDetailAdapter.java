/*
 * Shows a list of strings, one per row, each in a single text view held by
 * CommentDetailViewHolder.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

import java.util.ArrayList;

public class CommentDetailAdapter extends BaseAdapter{
          private ArrayList<String> lines;
          private Context context;
	public CommentDetailAdapter(Context context,ArrayList<String> lines) {
		super();
		this.lines = lines;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from it.
		return lines==null?0:lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines==null?null:lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentDetailViewHolder holder=null;
		// The holder is created with the view and stored as its tag, so recycled rows skip
		// findViewById and only get new text.
		if(convertView==null){
			holder=new CommentDetailViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_commentsdetails, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_comment);
			convertView.setTag(holder);
		}else{
			holder=(CommentDetailViewHolder) convertView.getTag();
		}
		holder.setContent(lines.get(position));
		return convertView;
	}
	
	public class CommentDetailViewHolder{
		/**
		 * Set directly by getView; setContent assumes it has already been found.
		 */
		TextView textView;
		public void setContent(String string){
			textView.setText(string);
		}
	}

}
