/*
 * Shows a list of plain strings as single-text rows. Each inflated row gets a FuzzyQueryHolder in
 * its tag, and getView reuses that holder for recycled rows and only resets the text.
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

public class FuzzyQueryAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public FuzzyQueryAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so it must be non-null before the widget asks for
		// a count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FuzzyQueryHolder holder = null;
		if (convertView == null) {
			// Rows are inflated with a null parent, so the root's layout_* attributes from XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_fuzzy_query_init_fragment, null);
			holder = new FuzzyQueryHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FuzzyQueryHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}

	public class FuzzyQueryHolder {
		/**
		 * The root of the inflated row, kept alongside the text view.
		 */
		private View itemView;
		private TextView textView;

		public void initView(View root) {
			this.itemView = root;
			textView = (TextView) root.findViewById(R.id.item_tv_fuzzy_query_search_init);
		}

		public void bind(String s) {
			textView.setText(s);
		}
	}

}
