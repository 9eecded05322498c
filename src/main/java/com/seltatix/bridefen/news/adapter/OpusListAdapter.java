/*
 * Lists products as rows showing a title and an author name. Rows are reused through an OpusHolder
 * kept in each row's tag. getView inflates only when no recycled row is given and then always
 * rebinds.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class OpusListAdapter extends BaseAdapter {

	private Context context;

	private List<Product> products;

	public OpusListAdapter(Context context ,List<Product> products){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpusHolder holder;
		if(convertView == null){
			// With a null root, the row's own layout_ attributes from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_opus_list_view_tab_indicator_fragment, null);
			holder = new OpusHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (OpusHolder) convertView.getTag();
		}
		
		holder.bindProduct(products.get(position));
		
		return convertView;
	}
	
	public class OpusHolder {
		
		private TextView titleText;
		private TextView authorNameText;
		
		/**
		 * Views are looked up once per inflated row, and every later bind reuses them.
		 */
		public void initView(View view){
			titleText = (TextView) view.findViewById(R.id.tv_product_name_opus_indicator_fragment_listview_item);
			authorNameText =  (TextView) view.findViewById(R.id.tv_product_author_name_opus_indicator_fragment_listview_item);
		}
		
		/**
		 * Values that StringUtils.isBlank rejects are written as empty text, so a reused row never
		 * keeps the previous product's title or author.
		 */
		public void bindProduct(Product product){
			if(!StringUtils.isBlank(product.getTitle())){
				titleText.setText(product.getTitle());
			}else{
				titleText.setText("");
			}
			if(!StringUtils.isBlank(product.getUsername())){
				authorNameText.setText(product.getUsername());
			}else{
				authorNameText.setText("");
			}
		}
	}
}
