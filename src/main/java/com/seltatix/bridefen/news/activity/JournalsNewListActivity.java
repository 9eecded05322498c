/*
 * Pages through recommended journal products of one category into a list backed by
 * TimeFreeAdapter, with pull-to-refresh and load-more on an XRefreshView. Each refresh or loadMore
 * sends a 10-item RecommendJournalsExecutor request with a new NewListCallback. The callback
 * replaces or extends the shared products list, stores the response, then sets the view's load
 * state from the reported total. A failed load more steps pageIndex back so the same page is asked
 * for next time. A failure that leaves the list empty shows eight blank items.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.TimeFreeAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendJournalsExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;

import java.util.ArrayList;

public class JournalsNewListActivity extends CommonActivity {
	
	private TitleBar2 titleBar;
	private XRefreshView refreshView;
	private ListView listView;
	private TimeFreeAdapter adapter;
	
	private ArrayList<Product> products = new ArrayList<Product>();
	private int pageIndex = 1;
	private long lastRefreshTime;
	
	/**
	 * Shared by every callback and null until a request succeeds, which updateLoadState relies on.
	 */
	private ProductListResponse response;
	
	private int categoryId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_jour_new_list;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar2) findViewById(R.id.journals_new_list_title_bar);
		titleBar.setLeftBackground(R.drawable.bar_back).setLeftBtnVisibale(true);
		
		/**************RefreshView****************/
		refreshView = (XRefreshView) findViewById(R.id.newlist_worksbox_refresh);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(false);
        refreshView.setPreLoadCount(1);
        
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        /**************RefreshView****************/
		
		listView = (ListView) findViewById(R.id.newlist_listview);
		adapter = new TimeFreeAdapter(products, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing.
		categoryId = intent.getIntExtra("remmandcategoryid", -1);
		String title = intent.getStringExtra("title");
		titleBar.setTitle(title);
		refreshView.startRefresh();
	}

	@Override
	public void initListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
			
			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
			}
		});
		
		titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			@Override
			public void onRightClick(Boolean isFullScreen) {
			}
		});
	}
	
	public void refresh() {
		// Resetting to 1 before the request makes every refresh fetch the first page, whatever was
		// loaded before.
		pageIndex = 1;
		new RecommendJournalsExecutor(new NewListCallback(false), categoryId, 10, pageIndex).execute();
	}
	
	public void loadMore() {
		pageIndex ++;
		new RecommendJournalsExecutor(new NewListCallback(true), categoryId, 10, pageIndex).execute();
	}
	
	public void addPlaceholderItems() {
		// When a failed request leaves the list empty, eight empty Product objects with no fields set are appended.
		for(int i = 0; i < 8; i++){
			Product product = new Product();
			products.add(product);
		}
		adapter.notifyDataSetChanged();
	}
	
	class NewListCallback implements RequestCallback {
		boolean loadMore;

		public NewListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object obj) {
			response = (ProductListResponse) obj;
			if(loadMore){
				// Appends without checking for duplicates, so the list grows by whatever the page
				// returns.
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
			}else{
				products.clear();
				// Clearing first drops earlier pages and any blank placeholders.
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				lastRefreshTime = refreshView.getLastRefreshTime();
			}
			updateLoadState();
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if(loadMore) {
				pageIndex --;
			}
			updateLoadState();
			// Placeholders go in only after updateLoadState, and only when nothing real has
			// loaded.
			if(products.isEmpty()) {
				addPlaceholderItems();
			}
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}
		
		/**
		 * Runs after onSuccess, onError and onFinished alike. The refresh branch treats a null
		 * response as nothing more to load. The load-more branch compares the total with all
		 * products held and expects response to be set. Example: total 30 with a first page of 10
		 * gives 30 > 10, so load more stays on; at 30 products, 30 <= 30 ends it.
		 */
		private void updateLoadState() {
			if(loadMore) {
				if(response.getTotal() <= products.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			} else {
				refreshView.stopRefresh();
				if(response != null && (response.getTotal() > response.getProductlist().size())) {
					refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		}
	}
}
