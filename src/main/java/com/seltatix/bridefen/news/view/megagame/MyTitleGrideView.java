/*
 * Shows a titled grid of products for one award category. setTitle writes the category name and
 * requests page 1 with page size 10 through ProductListExecutor2. A non-empty response replaces
 * the contents of the list given to the grid adapter, and an empty one hides the view. Tapping a
 * cell opens ProductDesActivity with that product.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.adapter.ResultGridAdapter;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductListExecutor2;
import com.seltatix.bridefen.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTitleGrideView extends LinearLayout {

	private TextView titleText;
	private MyGridView gridView;
	
	private ResultGridAdapter productAdapter;

	private List<Product> products = new ArrayList<Product>();

	public MyTitleGrideView(Context context) {
		super(context);
		initView(context);
	}

	public MyTitleGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.mgridetextview, this);
		titleText = (TextView) findViewById(R.id.mgrideTitle);
		gridView = (MyGridView) findViewById(R.id.mgrideView);
		productAdapter = new ResultGridAdapter(context, products);
		gridView.setAdapter(productAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes products in the order the list was last filled.
				intent.putExtra("product", (Serializable) products
						.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	public void setTitle(final AwardCategory awardCategory) {
		// awardCategory must be non-null, and its id picks which products are loaded.
		titleText.setText(awardCategory.getName());
		loadProducts(awardCategory.getAwardcategoryid(),10,1);
	}
	private void loadProducts(int awardcategoryid,int pageSize,int pageIndex){
		new ProductListExecutor2(new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				if(result!=null){
					ProductListResponse response = (ProductListResponse) result;
					// An empty or missing product list hides the view; a null result or a network
					// error leaves visibility and the grid as they were.
					if(response.getProductlist()!=null && response.getProductlist().size()>0){
						setVisibility(VISIBLE);
						// Clearing and refilling the same list instance keeps it the one handed to
						// the adapter, and the notify then redraws the grid.
						products.clear();
						products.addAll(response.getProductlist());
						productAdapter.notifyDataSetChanged();
					}else{
						setVisibility(GONE);
					}	
				}	
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(NetError error) {
				
			}
		},awardcategoryid,pageSize,pageIndex).execute();
	}
}
