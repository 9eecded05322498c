/*
 * Shows the user's own products in a paged pull-to-refresh list and opens a product's detail
 * screen on tap. Pulling down or tapping the hint view reloads the first page, and load-more
 * fetches the next one. ProductListCallback replaces or appends the returned rows in the products
 * list the adapter was built over, then sets the header and footer through updateRefreshState. The
 * last response is kept in listResponse, which that update reads.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.JoinedProductAdapter;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.request.MyProductsExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MyProductWorkofGame extends LinearLayout {

	private HintView hintView;
	
	private XRefreshView refreshView;
	private long lastRefreshTime;
	
	private Context context;
	private ListView listView;
	private JoinedProductAdapter adapter;
	
	/**
	 * Created once and given to the adapter; the callbacks only clear and refill it, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private ProductListResponse listResponse;
		
	/**
	 * One-based number of the last requested page; a failed next-page load steps it back so
	 * load-more retries the same page.
	 */
	private int pageIndex = 1;
	
	public MyProductWorkofGame(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public MyProductWorkofGame(Context context,AttributeSet attributeSet){
		super(context, attributeSet);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.tabview_myproduct_gameworks, this);
		refreshView = (XRefreshView) findViewById(R.id.myproduct_game_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true); 
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		hintView = (HintView) findViewById(R.id.user_myproducts_megg_hint_view);
		listView = (ListView) findViewById(R.id.myproduct_game_listview);
		adapter = new JoinedProductAdapter(context, products);
		listView.setAdapter(adapter);
		startRefresh();
		bindListeners();
	}
	
	public void startRefresh(){
		refreshView.startRefresh();
	}
	
	private void bindListeners(){
		hintView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			
			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore(boolean b) {
				loadNextPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("product",(Serializable)products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	/**
	 * 加载第一页数据
	 */
	public void loadFirstPage(){
		pageIndex = 1;
		// The arguments 3 and 10 are fixed; only the page index changes between calls.
		MyProductsExecutor executor = new MyProductsExecutor(new ProductListCallback(false), 3, 10, pageIndex);
		executor.execute();
	}
	/**
	 * 加载更多数据
	 */
	public void loadNextPage(){
		pageIndex = pageIndex + 1;
		MyProductsExecutor executor = new MyProductsExecutor(new ProductListCallback(true), 3, 10, pageIndex);
		executor.execute();
	}
	
	class ProductListCallback implements RequestCallback{

		boolean append;
		
		public ProductListCallback(boolean append){
			this.append = append;
		}
		
		@Override
		public void onStart() {
			// The loading hint appears only for a first-page request while the list is empty.
			if(products == null || products.size() == 0){
				if(!append)
					hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object object) {
			listResponse = (ProductListResponse)object;
			// Appended pages leave the hint as it is; only a first-page result chooses between the
			// empty hint, for a total of 0, and hiding it.
			if(append){
                products.addAll(listResponse.getProductlist());
				adapter.notifyDataSetChanged();
			}else{
                products.clear();
				products.addAll(listResponse.getProductlist());
				adapter.notifyDataSetChanged();
				lastRefreshTime = refreshView.getLastRefreshTime();
				if(listResponse == null || listResponse.getTotal() == 0){
					hintView.showHint(true, context.getString(R.string.net_state_hint_null));
				}else{
					hintView.setHintVisible(false);
				}
			}
			updateRefreshState();
		}

		@Override
		public void onError(NetError error) {
			if(append){
				pageIndex = pageIndex - 1;
			}
			ToastUtils.show(error.getResponseError());
			updateRefreshState();
			// The error hint is shown after every failure, even over rows that are already loaded.
			hintView.showHint(true, context.getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			updateRefreshState();
		}
		
		/**
		 * An append compares the total with all loaded rows: a total of 25 with 20 rows keeps
		 * load-more open, and with 25 rows it is marked complete. A first page compares the total
		 * with that page's size, so a total of 25 with 10 returned leaves load-more enabled.
		 */
		private void updateRefreshState(){
			if(append){
				if(listResponse.getTotal() <= products.size()){
					refreshView.setLoadComplete(true);
				}else{
					refreshView.stopLoadMore();
				}
			}else{
				refreshView.stopRefresh();
				if(listResponse != null && listResponse.getTotal() > listResponse.getProductlist().size()){
					refreshView.setLoadComplete(false);
				}else{
					refreshView.setLoadComplete(true);
				}
			}
		}
	}
}
