/*
 * Renders a reply list as single styled text rows, showing only the first count items of the list
 * it is given. Each row's text is split into three fixed character ranges, and each range is drawn
 * with its own text appearance style.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.BoardMoreItem;

import java.util.ArrayList;

public class BoardMoreAdapter extends BaseAdapter{
	private ArrayList<BoardMoreItem> items;
	private Context context;
	/**
	 * The number of rows reported to the list. It must not exceed items.size(), because getView
	 * reads items.get(position) for every position below it.
	 */
	private int count;

	public BoardMoreAdapter(Context context, ArrayList<BoardMoreItem> items,int count) {
		super();
		this.context = context;
		this.items = items;
		this.count=count;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardMoreViewHolder holder=null;
		if(convertView==null){
			holder=new BoardMoreViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_board_moreitem, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		}else{
			holder=(BoardMoreViewHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}
	public class BoardMoreViewHolder{
		private TextView nameView;
		public void initView(View convertview){
			nameView = (TextView) convertview.findViewById(R.id.item_board_more_name);
		}
		public void bind(BoardMoreItem item ){
			SpannableString content = new SpannableString(item.getName());
			// The spans cover characters 0–3, 3–9 and 9–18. The name must therefore be at least 18
			// characters long, or setSpan throws an IndexOutOfBoundsException.
			content.setSpan(new TextAppearanceSpan(context, R.style.stylenamenum),0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new TextAppearanceSpan(context, R.style.stylecontext),3,9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new TextAppearanceSpan(context, R.style.styletime),9,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			       // The spannable buffer type keeps the spans attached to the text that is shown.
			       nameView.setText(content, BufferType.SPANNABLE);
		}
		
	}
}
