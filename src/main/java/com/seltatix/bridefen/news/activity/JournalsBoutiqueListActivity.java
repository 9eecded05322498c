/*
 * Shows a paged list of recommended journal products for one category, with pull-to-refresh and
 * pull-to-load-more on an XRefreshView. refresh and loadMore each send a RecommendJournalsExecutor
 * request for 10 items with a new BoutiqueListCallback. The callback's flag decides whether the
 * result replaces or extends the shared products list. Both kinds of callback write the shared
 * response field and pageIndex, then set the refresh view's loading state from the reported total.
 * A failed request that leaves the list empty fills it with placeholder items.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.BoutiqueListAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendJournalsExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;

import java.util.ArrayList;

public class JournalsBoutiqueListActivity extends CommonActivity {
	
	private TitleBar2 titleBar;
	private XRefreshView refreshView;
	private ListView listView;
	private BoutiqueListAdapter adapter;
	
	/**
	 * Backs the adapter directly; it is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	/**
	 * 1-based page number: refresh resets it to 1, loadMore raises it before sending, and a failed
	 * load more lowers it again.
	 */
	private int pageIndex = 1;
	private long lastRefreshTime;
	
	/**
	 * Last successful response from either kind of request; null until the first success.
	 */
	private ProductListResponse response;
	
	private int categoryId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_boutique_list;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar2) findViewById(R.id.journals_boutique_list_title_bar);
		titleBar.setLeftBackground(R.drawable.bar_back).setLeftBtnVisibale(true);
		
		/**************RefreshView****************/
		refreshView = (XRefreshView) findViewById(R.id.boutiquelist_worksbox_refresh);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(false);
        refreshView.setPreLoadCount(1);
        
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        /**************RefreshView****************/
		
		listView = (ListView) findViewById(R.id.boutiquelist_listview);
		adapter = new BoutiqueListAdapter(products, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// -1 when the intent carries no category id; the value is passed to the request unchanged.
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
		pageIndex = 1;
		new RecommendJournalsExecutor(new BoutiqueListCallback(false), categoryId, 10, pageIndex).execute();
	}
	
	public void loadMore() {
		// Example: after a refresh of page 1, load more asks for page 2. If that fails, onError
		// puts pageIndex back to 1, so the next attempt asks for page 2 again.
		pageIndex ++;
		new RecommendJournalsExecutor(new BoutiqueListCallback(true), categoryId, 10, pageIndex).execute();
	}
	
	public void addPlaceholderItems() {
		// When a failed request leaves the list empty, eight fixed sample products are appended and shown.
		for(int i = 0; i < 8; i++){
			Product product = new Product();
			product.setTitle("少时诵诗书");
			product.setUsername("李白");
			product.setDesc("打算看见的首付款的说法解放军第三个发广告");
			products.add(product);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * One instance per request; loadMore picks append or replace and which load state to update.
	 */
	class BoutiqueListCallback implements RequestCallback {
		boolean loadMore;

		public BoutiqueListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object obj) {
			response = (ProductListResponse) obj;
			if(loadMore){
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
			}else{
				products.clear();
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				// Kept only after a successful refresh, not after a load more.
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
			if(products.isEmpty()) {
				addPlaceholderItems();
			}
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}
		
		/**
		 * This runs from onSuccess and again from onFinished and onError. The refresh branch
		 * treats a null response (no success yet) as nothing more to load. Example: total 30 with
		 * a page of 10 gives 30 > 10, so load more stays enabled.
		 */
		private void updateLoadState() {
			// This branch reads response without a null check, so it needs an earlier success.
			// Example: total 25 with 25 products after page 3 gives 25 <= 25, so loading is marked
			// complete.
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
