/*
 * Shows each product's title and author name in rows that reuse the top-ranked card layout,
 * filling only those two text views. setProducts swaps the list and calls notifyDataSetChanged, so
 * the list redraws with the new data at once. Recycled rows keep their TitleHolder in the view
 * tag, and only the two texts are rewritten.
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
import com.seltatix.bridefen.news.model.Product;

import java.util.List;

public class ProductTitleAdapter extends BaseAdapter {
	/**
	 * Taken from the context's system service once in the constructor; the context itself is not
	 * stored.
	 */
	private LayoutInflater inflater;
	private List<Product> products;

	public ProductTitleAdapter(Context context) {
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setProducts(List<Product> products) {
		this.products = products;
		// This tells the widget that the count and contents changed, so it redraws without waiting
		// for a later refresh.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleHolder holder = null;
		if (null == convertView) {
			// Only two views in this layout are looked up; the rest keep whatever the XML gives
			// them.
			convertView = inflater.inflate(R.layout.item_popularity_list_main_top, null);
			holder = new TitleHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TitleHolder) convertView.getTag();
		}
		holder.bind(products.get(position));
		return convertView;
	}
	
	public class TitleHolder{
		public TextView nameView,usernameView;
		
		public void initView(View view){
			nameView = (TextView) view.findViewById(R.id.item_popularity_list_main_top_name);
			usernameView = (TextView) view.findViewById(R.id.item_popularity_list_main_top_username);
		}
		
		public void bind(Product product){
			nameView.setText(product.getTitle());
			// Other product fields are ignored here, even when the layout has views for them.
			usernameView.setText(product.getUsername());
		}
	}

}
