/*
 * Shows a list of strings as text rows for a selection popup. Each inflated row gets a
 * GenderHolder in its tag, and recycled rows reuse it so that only the text is rewritten.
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

import java.util.List;

public class GenderAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;

	public GenderAdapter(Context context, List<String> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem returns null for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenderHolder holder = null;
		if (convertView == null) {
			// With a null parent, the root's layout_* attributes in the row layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_select_gender, null);
			holder = new GenderHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GenderHolder) convertView.getTag();
		}
		// Both the string and its position are handed to the holder; the holder sets only the
		// text.
		holder.bind(items.get(position),position);
		return convertView;
	}
	
	private class GenderHolder{
		private TextView textView;
		public void initView(View root){
			textView = (TextView) root.findViewById(R.id.item_tv_popup_select_gender);
		}
		
		public void bind(final String gender,final int position){
			textView.setText(gender);
		}
	}

}
