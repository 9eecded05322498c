/*
 * Shows a pull-to-refresh, paged list of products loaded through MyProductsExecutor with 2 as the
 * first argument and 10 as the second. Construction inflates the layout, configures the
 * XRefreshView, binds an adapter and calls refresh. Pulling down runs reloadFirstPage and pulling
 * up runs loadNextPage. Each request gets its own SendWorksListCallback that remembers whether it
 * is a load-more. Every callback writes into this view's shared products, response and pageNo
 * fields.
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
import com.seltatix.bridefen.news.adapter.PublishedProductAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MyProductsExecutor;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MyProductSendWorks extends LinearLayout{

	private Context context;
	private XRefreshView refreshView;
	private HintView hintView;
	private ListView listView;
	
	private PublishedProductAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place and never
	 * reassigned, so notifyDataSetChanged is enough for the adapter to see changes.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	/**
	 * Latest successful page. updateLoadState reads its total to decide whether more pages remain.
	 */
	private ProductListResponse response;
	
	// 页面控制
	private int pageNo = 1;
	/**
	 * Taken from the refresh view after each successful first-page load and handed back to it in
	 * initView.
	 */
	private long lastRefreshTime;
	
	public MyProductSendWorks(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public MyProductSendWorks(Context context, AttributeSet attrs) {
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
		// The adapter wraps the same products list, so ListView positions index products directly
		// in the click listener.
		adapter = new PublishedProductAdapter(context, products);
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
				Intent intent = new Intent();
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(getContext(), ProductDesActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	// 加载第一页数据
	public void reloadFirstPage() {
		// A pull-down always restarts at page 1, and the callback then replaces the list instead
		// of appending to it.
		pageNo = 1;
		new MyProductsExecutor(new SendWorksListCallback(false), 2,10, pageNo).execute();
	}
	
	// 加载下一页数据
	public void loadNextPage() {
		// Advances before the request so the next page is asked for. onError steps it back if that
		// page fails, so the next pull retries the same page.
		pageNo++;
		new MyProductsExecutor(new SendWorksListCallback(true), 2,10, pageNo).execute();
	}
	
	
	/** 个人作品请求回调 */
	class SendWorksListCallback implements RequestCallback {

		boolean isLoadMore;
		
		public SendWorksListCallback (boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}
		
		@Override
		public void onStart() {
			// The loading hint only covers an empty list on a first-page load. Rows already on
			// screen stay visible during refreshes and paging.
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
				// Clearing first stops earlier pages from staying in front of the fresh first
				// page.
				products.clear();
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				lastRefreshTime = refreshView.getLastRefreshTime();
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
				// Undo the increment from loadNextPage so the failed page is requested again.
				pageNo--;
			}
			updateLoadState();
			hintView.showHint(true, context.getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}
		/**
		 * After a load-more, paging is complete once products holds at least total items. For
		 * example, total 25 is complete after pages of 10, 10 and 5, and otherwise only the footer
		 * stops. After a refresh, the header stops, and paging stays open only when total exceeds
		 * the first page: 25 > 10 opens it, while 8 and 8 closes it.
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
