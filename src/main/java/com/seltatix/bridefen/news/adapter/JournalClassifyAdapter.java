/*
 * Adapter that lists JournalClassify names in R.layout.item_typeofread rows, one TextView per row,
 * with the views cached in a holder stored as the tag. getCount caps the number of rows, so only
 * the front of a longer list is shown.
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

public class JournalClassifyAdapter extends BaseAdapter {
	
	private ArrayList<JournalClassify> classifies; 
	
	public JournalClassifyAdapter(ArrayList<JournalClassify> classifies) {
		this.classifies = classifies;
	}

	// Shows at most six items
	@Override
	public int getCount() {
		// Seven or more entries give 6, three give 3 and null gives 0. getView only receives
		// positions under this cap, so later entries are never bound.
		if (classifies == null || classifies.size() <= 6) {
			return classifies == null ? 0 : classifies.size();
		}else {
			return 6;
		}
		
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this is not capped; it reads straight from the full list.
		return classifies == null ? null : classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		JournalClassifyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_typeofread, null);
			holder = new JournalClassifyHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else{
			holder = (JournalClassifyHolder) convertView.getTag();
		}
		holder.bindClassify(classifies.get(position));
		return convertView;
	}
	
	public class JournalClassifyHolder{
		
		private TextView titleView;
		
		public void init(View root){
			titleView = (TextView) root.findViewById(R.id.type_read_title);
		}
		
		public void bindClassify(JournalClassify classify){
			titleView.setText(classify.getName());
		}
	}

}
