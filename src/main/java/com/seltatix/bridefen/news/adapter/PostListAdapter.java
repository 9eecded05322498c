/*
 * Lists products as post rows. The holder caches the title, author, publish date and publish time
 * views, and each bind sets the title and author name. Rows are inflated only when no recycled
 * view is supplied, and a PostHolder in the tag avoids repeated view lookups.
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

import java.io.Serializable;
import java.util.List;

public class PostListAdapter extends BaseAdapter {

	private Context context;

	private List<Product> products;

	public PostListAdapter(Context context ,List<Product> products){
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; the row count is its size.
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products == null ? 0 : (Serializable) products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostHolder holder;
		if(convertView == null){
			// With a null root, the row's own layout_ attributes from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_list_view_tab_indicator_fragment, null);
			holder = new PostHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (PostHolder) convertView.getTag();
		}
		// Rebinds on every call because a recycled row still shows the product it last held.
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	public class PostHolder {
		
		private View itemView;
		private TextView titleText;
		private TextView authorNameText;
		private TextView publishDateText;
		private TextView publishTimeText;
		
		/**
		 * The four lookups run once per inflated row, and the holder keeps the results for reuse.
		 */
		public void initView(View view){
			this.itemView = view;
			titleText = (TextView) itemView.findViewById(R.id.tv_post_name_post_indicator_fragment_listview_item);
			authorNameText = (TextView) itemView.findViewById(R.id.tv_post_author_name_post_indicator_fragment_listview_item);
			publishDateText = (TextView) itemView.findViewById(R.id.tv_post_publish_date_post_indicator_fragment_listview_item);
			publishTimeText = (TextView) itemView.findViewById(R.id.tv_post_publish_time_post_indicator_fragment_listview_item);
		}
		
		public void bindProduct(Product product){
			// Title and username are passed through unchecked, so each bind overwrites both views
			// with this product's values.
			titleText.setText(product.getTitle());
			authorNameText.setText(product.getUsername());
		}
	}
}
