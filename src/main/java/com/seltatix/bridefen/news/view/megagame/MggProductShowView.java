/*
 * Shows a grid of products with a more link, and hides itself when there is nothing to show.
 * setProducts replaces the contents of the list given to the grid adapter and notifies it. A tap
 * on a grid cell opens ProductDesActivity for the product at that position. The more link opens
 * WinCompPersonalOpusShowActivity.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.activity.WinCompPersonalOpusShowActivity;
import com.seltatix.bridefen.news.adapter.ProductShowAdapter;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggProductShowView extends LinearLayout {

	private List<Product> products = new ArrayList<Product>();
	private ProductShowAdapter productAdapter;

	public MggProductShowView(Context context) {
		super(context);
		initView(context);
	}

	public MggProductShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_product_show,
				this);

		findViewById(R.id.view_mgg_product_show_more).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getContext(),
								WinCompPersonalOpusShowActivity.class);
						getContext().startActivity(intent);
					}
				});

		MyGridView gv = (MyGridView) findViewById(R.id.view_mgg_product_show_gv);
		// The adapter receives the products field itself, and setProducts mutates that same
		// instance instead of assigning a new list.
		productAdapter = new ProductShowAdapter(getContext(), products);
		gv.setAdapter(productAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes the products list in the order it was filled; the Product goes
				// to the detail screen as a Serializable extra under the key product.
				intent.putExtra("product", (Serializable) products
						.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	public void setProducts(List<Product> products) {
		// Null or empty input sets the view GONE and leaves the old list in place.
		if (products != null && products.size() > 0) {
			setVisibility(VISIBLE);
			this.products.clear();
			this.products.addAll(products);
			productAdapter.notifyDataSetChanged();
		} else {
			setVisibility(GONE);
		}
	}

}
