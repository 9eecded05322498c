/*
 * Shows a pull-to-refresh, paged product list built like the send-works list but with
 * AppliedProductAdapter and 4 as the first MyProductsExecutor argument. It reuses the
 * tabview_myproduct_sendworks layout and its view IDs. A refresh or a pull-down calls
 * reloadFirstPage, and a pull-up calls loadNextPage. Each request gets a new TemplateListCallback
 * flagged as first-page or load-more, which fills the shared products list and updates the refresh
 * view's state.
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
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.adapter.AppliedProductAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MyProductsExecutor;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MyProductTemplateView extends LinearLayout{

	private Context context;
	private XRefreshView refreshView;
	private HintView hintView;
	private ListView listView;
	
	private AppliedProductAdapter adapter;
	/**
	 * Owned by this view and shared with the adapter. It is only cleared or appended to, so the
	 * adapter always renders this same instance.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	/**
	 * Latest successful page. Its total drives whether paging stays open.
	 */
	private ProductListResponse response;
	
	// 页面控制
	private int pageNo = 1;
	/**
	 * Saved from the refresh view after each successful refresh and passed back through
	 * restoreLastRefreshTime in initView.
	 */
	private long lastRefreshTime;
	
	public MyProductTemplateView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public MyProductTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.tabview_myproduct_sendworks, this);
		
		refreshView = (XRefreshView) findViewById(R.id.myproduct_sendworks_refresh);
        refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		listView = (ListView) findViewById(R.id.myproduct_sendworks_listview);
		hintView = (HintView) findViewById(R.id.user_myproducts_send_hint_view);
		// Built on the same products list, so a tapped position is also an index into products.
		adapter = new AppliedProductAdapter(context, products);
		listView.setAdapter(adapter);
		
		refresh();
		bindListeners();
	}
	
	public void refresh(){
		refreshView.startRefresh();
	}
	
	private void bindListeners() {
		// 网络错误提示点击
		hintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
		
		// 刷新和加载
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				reloadFirstPage();
			}
			
			@Override
			public void onLoadMore(boolean isSilence) {
				loadNextPage();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the tapped product to ProductDesActivity under the "product" key. This
				// needs Product to be Serializable.
				Intent intent = new Intent();
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	// 加载第一页数据
	public void reloadFirstPage() {
		// Resets paging so the callback replaces the list rather than appending.
		pageNo = 1;
		new MyProductsExecutor(new TemplateListCallback(false), 4, 10, pageNo).execute();
	}
	
	// 加载下一页数据
	public void loadNextPage() {
		// Incremented before the request. onError decrements it on failure, so a failed page 3
		// leaves pageNo at 2 and the next pull asks for 3 again.
		pageNo++;
		new MyProductsExecutor(new TemplateListCallback(true), 4, 10, pageNo).execute();
	}
	
	
	/** 模板列表请求回调 */
	class TemplateListCallback implements RequestCallback {

		boolean isLoadMore;
		
		public TemplateListCallback (boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}
		
		@Override
		public void onStart() {
			// Only an empty list on a first-page load shows the loading hint, so paging never
			// covers existing rows.
			if ((products == null || products.size() == 0) && !isLoadMore) {
				hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object responseObject) {
			response = (ProductListResponse) responseObject;
			if(isLoadMore){
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
			}else{
				// Replacing, not appending, keeps a refresh from duplicating rows that were
				// already loaded.
				products.clear();
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				lastRefreshTime = refreshView.getLastRefreshTime();
				// A total of 0 shows the empty-list hint instead of a blank list.
				if(response == null || response.getTotal() == 0){
					hintView.showHint(true, context.getString(R.string.net_state_hint_null));
				}else{
					hintView.setHintVisible(false);
				}
			}
			updateLoadState();
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if (isLoadMore) {
				pageNo--;
			}
			updateLoadState();
			// The error hint is shown after every failure, even when earlier pages are still
			// listed.
			hintView.showHint(true, context.getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}
		/**
		 * Load-more: total <= products.size() marks paging complete. For example, total 18 with 10
		 * plus 8 loaded gives 18 <= 18. Otherwise only the footer is stopped. Refresh: the header
		 * stops, and paging opens only if total exceeds the rows returned, so total 18 with 10
		 * rows opens it.
		 */
		private void updateLoadState() {
			if (isLoadMore) {
				if (response.getTotal() <= products.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			} else {
				refreshView.stopRefresh();
				if (response != null && response.getTotal() > response.getProductlist().size()) {
					refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		}
	}
}
