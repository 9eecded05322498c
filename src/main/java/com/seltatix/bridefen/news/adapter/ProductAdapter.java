package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;

import org.xutils.x;

import java.util.List;

/**
 * Grid of a designer's works: cover, type flag, title and view count. The list is kept by
 * reference, so the caller changes it and notifies.
 */
public class ProductAdapter extends BaseAdapter {
	private Context context;
	private List<Product> products;

	public ProductAdapter(Context context, List<Product> products) {
		super();
		this.context = context;
		this.products = products;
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
		ProductHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_designers_home_product, null);
			holder = new ProductHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.item_designers_home_product_cover);
			holder.flagView = (ImageView) convertView.findViewById(R.id.item_designers_home_product_flag);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_designers_home_product_title);
			holder.scanView = (TextView) convertView.findViewById(R.id.item_designers_home_product_scan);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		holder.bind(products.get(position));
		return convertView;
	}

	private class ProductHolder {
		ImageView coverView;
		ImageView flagView;
		TextView titleView;
		TextView scanView;

		void bind(Product product) {
			x.image().bind(coverView, product.getIconurl(),
					ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			// Type 1 is an H5 work, type 2 a DMM journal; other types show no flag.
			if (product.getProducttype() == 1) {
				flagView.setImageResource(R.drawable.html2x);
				flagView.setVisibility(View.VISIBLE);
			} else if (product.getProducttype() == 2) {
				flagView.setImageResource(R.drawable.dmm2x);
				flagView.setVisibility(View.VISIBLE);
			} else {
				flagView.setVisibility(View.GONE);
			}
			titleView.setText(product.getTitle());
			scanView.setText(product.getPageviewcount() + "");
		}
	}
}
