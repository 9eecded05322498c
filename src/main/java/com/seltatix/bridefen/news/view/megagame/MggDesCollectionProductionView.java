/*
 * Shows a grid preview of the works entered in a contest, with a link to the full works screen.
 * setContest stores the contest and asks for its first page of 10 products. The callback replaces
 * the list shared with the adapter. It then sets the visibility of the whole view, the more
 * container and the more button from the size and total of the reply. Tapping a cell opens the
 * product detail screen. Tapping the more button passes the stored contest to the works screen, so
 * setContest must have run for that screen to receive a contest.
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
import com.seltatix.bridefen.news.activity.MggDesWorksMoreActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.adapter.ProductionGridAdapter;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductListExecutor;
import com.seltatix.bridefen.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggDesCollectionProductionView extends LinearLayout {
	private GridView productGrid;
	private View moreContainer;
	private TextView moreButton;
	private ProductionGridAdapter adapter;
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Read by the more button's click handler; set by setContest and may be null.
	 */
	private Contest contest;

	public MggDesCollectionProductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggDesCollectionProductionView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_des_collection_production, this);
		moreContainer = findViewById(R.id.view_mgg_des_collection_production_more);
		moreButton = (TextView) findViewById(R.id.moreproduct);
		productGrid = (GridView) findViewById(R.id.view_mgg_des_collection_production_gv);
		adapter = new ProductionGridAdapter(context, products);
		productGrid.setAdapter(adapter);
		initListeners();
	}

	private void initListeners() {
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("contest", contest);
				intent.setClass(getContext(), MggDesWorksMoreActivity.class);
				getContext().startActivity(intent);
			}
		});
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes the shared product list, so it matches the tapped cell
				// after each notify.
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	public void setContest(Contest contest) {
		this.contest = contest;
		// A null contest is stored but no request is sent, so the grid keeps whatever it showed.
		if (this.contest == null)
			return;
		// Always asks for page 1 with 10 items; no further pages are loaded here.
		requestProducts(contest.getContestid(), 10, 1);
	}
	private void setMoreVisible(boolean visible) {
		if (visible) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	private void requestProducts(int contestid, int pageSize, int page) {
		new ProductListExecutor(new RequestCallback() {

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					ProductListResponse response = (ProductListResponse) result;
					// The product list is read with no null check, so the reply must carry a list,
					// even an empty one, or this line fails before any visibility change.
					Logger.logDebug("TAG","=getProductlist="+response.getProductlist().size());
					if(response.getProductlist().size()>0){
						MggDesCollectionProductionView.this.setVisibility(View.VISIBLE);
						products.clear();
						products.addAll(response.getProductlist());
						adapter.notifyDataSetChanged();
						// The container shows for any positive total, while the button needs a
						// total above 4. A total of 3 shows the container and hides the button; a
						// total of 6 shows both.
						if(response.getTotal()>0){
							moreContainer.setVisibility(View.VISIBLE);
						}else{
							moreContainer.setVisibility(View.GONE);
						}
						
						if(response.getTotal()>4){
							setMoreVisible(true);
						}else{
							setMoreVisible(false);
						}
					}else{
						MggDesCollectionProductionView.this.setVisibility(View.GONE);
					}
					
				}
			}

			@Override
			public void onError(NetError error) {

			}

			@Override
			public void onFinished() {
				MggDesCollectionProductionView.this.setVisibility(View.GONE);
			}
		}, contestid, null, pageSize, page).execute();
	}
}
