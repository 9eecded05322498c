/*
 * Shows a contest's works under a fixed title, taken from the first page of 10, and opens the
 * product detail screen for a tapped cell. loadProducts passes the contest id to requestProducts.
 * Its callback replaces the list shared with the adapter and shows the view when products come
 * back. An empty reply or a failed request hides the whole view. A later load that returns
 * products shows it again.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.adapter.ProductPreviewAdapter;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductListExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggDesVoteProductionView extends LinearLayout {

	private GridView productGrid;
	private ProductPreviewAdapter adapter;
	private TextView titleText;
	private List<Product> products = new ArrayList<Product>();

	public MggDesVoteProductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesVoteProductionView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_vote_production, this);
		titleText = (TextView) findViewById(R.id.view_vote_works);
		// The title is set in code, so it replaces any text the layout gives.
		titleText.setText("热门作品");
		productGrid = (GridView) findViewById(R.id.view_mgg_des_vote_production_gv);
		adapter = new ProductPreviewAdapter(context, products);
		productGrid.setAdapter(adapter);
		initListeners();
	}

	private void initListeners() {
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	public void loadProducts(Contest contest) {
		// Needs a non-null contest, since its id is read with no check. Each call reloads page 1
		// with 10 items.
		requestProducts(contest.getContestid(), 10, 1);
	}

	private void requestProducts(int contestid, int pageSize, int page) {
		new ProductListExecutor(new RequestCallback() {

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					ProductListResponse response = (ProductListResponse) result;
					// The reply must carry a product list. An empty list hides the view but leaves
					// the previous products in the adapter.
					if(response.getProductlist().size()>0){
						MggDesVoteProductionView.this.setVisibility(View.VISIBLE);
						products.clear();
						products.addAll(response.getProductlist());
						adapter.notifyDataSetChanged();
					}else{
						MggDesVoteProductionView.this.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(NetError error) {
				// Only the view is hidden on error; the product list keeps its items until the
				// next load that returns products replaces them.
				MggDesVoteProductionView.this.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {}
		}, contestid, null, pageSize, page).execute();
	}
}
