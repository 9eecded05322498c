/*
 * Adapter for a three-column grid of JournalClassify names. It copies the caller's list into its
 * own list and pads it with null cells. setClassifies replaces the contents and notifies the view,
 * and getView binds each cell but leaves the text of padded cells untouched.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.JournalClassify;

import java.util.ArrayList;
import java.util.List;

public class JournalClassifyGridAdapter extends BaseAdapter {
	
	/**
	 * Always the same list object; setClassifies only clears and refills it.
	 */
	List<JournalClassify> classifies = new ArrayList<JournalClassify>();

	public void setClassifies(List<JournalClassify> classifies) {
		this.classifies.clear();
		// addAll throws on a null argument, so callers must pass a list, which may be empty.
		this.classifies.addAll(classifies);
		// Pad with empty cells so every row of three is full
		if (this.classifies != null && this.classifies.size() % 3 != 0) {
			// Seven entries leave 7 % 3 = 1, so 3 - 1 = 2 nulls are added for 9 cells; a size that
			// is a multiple of three, zero included, adds none.
			int size = 3 - this.classifies.size() % 3;
			for (int i = 0; i < size; i++) {
				this.classifies.add(null);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return classifies == null ? 0 : classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies == null ? null : classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		JournalClassifyGridHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_typeofread, null);
			holder = new JournalClassifyGridHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else{
			holder = (JournalClassifyGridHolder) convertView.getTag();
		}
		holder.bindClassify(classifies.get(position));
		return convertView;
	}
	
	public class JournalClassifyGridHolder{
		
		private TextView titleView;
		
		public void init(View root){
			titleView = (TextView) root.findViewById(R.id.type_read_title);
		}
		
		public void bindClassify(JournalClassify classify){
			// Null padding cells skip setText, so a recycled view keeps the text it showed before.
			if (classify != null) {
				titleView.setText(classify.getName());
			}
		}
	}

}
