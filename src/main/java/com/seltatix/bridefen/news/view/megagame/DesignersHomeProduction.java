/*
 * Shows a designer's works in two grids. bindUser stores the user and starts two
 * DesignerProductsRequest calls, with classify 2 and 3. Each response replaces the contents of the
 * list tied to its classify and notifies that list's adapter, so the grids refresh in whatever
 * order the responses arrive. Tapping a grid item opens ProductDesActivity with that product, and
 * the more view opens DesignerMoreProductActivity with the stored user, which is null until
 * bindUser has run.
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
import com.seltatix.bridefen.news.activity.DesignerMoreProductActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.adapter.ProductAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignerProductsRequest;
import com.seltatix.bridefen.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignersHomeProduction extends LinearLayout {

	private View moreView;
	private MyGridView gridView;
	private MyGridView moreGridView;
	private ProductAdapter adapter;
	private ProductAdapter moreAdapter;
	
	/**
	 * The adapters are built on these list objects, so the lists are updated in place with clear
	 * and addAll rather than replaced.
	 */
	private List<Product> products = new ArrayList<Product>();
	private List<Product> moreProducts = new ArrayList<Product>();
	private User user;
	
	public DesignersHomeProduction(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DesignersHomeProduction(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_designers_home_production, this);
		moreView = findViewById(R.id.view_designers_home_production_more);
		gridView = (MyGridView) findViewById(R.id.view_designers_home_production_gv);
		// Each grid has its own list: classify 2 fills products, classify 3 fills moreProducts.
		adapter = new ProductAdapter(context, products);
		gridView.setAdapter(adapter);

		moreGridView = (MyGridView) findViewById(R.id.view_designers_home_production_gv_mgg);
		moreAdapter = new ProductAdapter(context, moreProducts);
		moreGridView.setAdapter(moreAdapter);
		
		setupListeners();
	}
	
	/**
	 * 监听更多按钮及作品的点击事件
	 */
	private void setupListeners(){
		moreView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("user", user);
				intent.setClass(getContext(), DesignerMoreProductActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes products directly; this matches the grid because its adapter
				// draws from the same list.
				intent.putExtra("product", (Serializable)products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
		moreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posion,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("product", (Serializable)moreProducts.get(posion));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	/**
	 * 绑定作品数据
	 */
	public void bindUser(User user) {
		this.user = user;
		// The two requests are independent; each callback touches only its own list and adapter,
		// so no ordering between them is needed.
		loadProductList(this.user.getUserid(), 2);
		loadProductList(this.user.getUserid(), 3);
	}
	
	/**
	 * 按分类加载用户作品
	 * @param userid
	 * @param classify 2 刷新第一个列表，其他刷新第二个列表
	 */
	private void loadProductList(String userid, final int classify){
		new DesignerProductsRequest(new RequestCallback() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(Object response) {
				// A null response leaves the grid's current items as they are; onStart, onFinished
				// and onError do nothing, so a failed load also keeps the old items.
				if(response!=null){
					ProductListResponse productListResponse = (ProductListResponse) response;
					List<Product> productlist = productListResponse.getProductlist();
					// Classify 2 selects products and any other value selects moreProducts; for
					// example, classify 3 clears moreProducts and fills it from the response list.
					List<Product> target = classify == 2 ? products : moreProducts;
					target.clear();
					target.addAll(productlist);
					if (classify==2) {
						adapter.notifyDataSetChanged();
					}else {
						moreAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onError(NetError error) {
				
			}
		}, userid, classify, 10, 1).execute();
	}
}
