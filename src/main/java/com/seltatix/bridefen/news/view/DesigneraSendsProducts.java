/*
 * Lists a designer's submitted products with pull-to-refresh and paging, and opens
 * ProductDesActivity for a tapped product. It works like DesigneraMggsProducts, apart from its
 * layout and view ids and the constant 2 in its requests. setUser stores the user and starts a
 * refresh. The XRefreshView listener then calls refresh or loadMore, and each sends a
 * DesignerProductsRequest with a ProductLoadCallback. That callback updates the products list
 * shared with the adapter, the hint view and the footer's load-complete state. Every request reads
 * user, so setUser must come first; a tap on the hint view also starts a refresh.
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
import com.seltatix.bridefen.news.adapter.DesignerWorksAdapter;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignerProductsRequest;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设计师  作品  投稿馆
 * 
 */
public class DesigneraSendsProducts extends LinearLayout {

	private ListView listView;
	private Context context;
	private User user;
	private XRefreshView refreshView;
	private DesignerWorksAdapter adapter;
	/**
	 * Set from refreshView after each successful refresh; it is still 0 when initView restores it.
	 */
	private long lastRefreshTime;
	private ArrayList<Product> products = new ArrayList<Product>();
	private HintView hintView;
	private ProductListResponse response;
	/**
	 * The page last requested, starting at 1. A refresh resets it, and loadMore raises it before
	 * sending. A failed load-more lowers it again, so the next attempt asks for the same page.
	 */
	private int page = 1;

	public DesigneraSendsProducts(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DesigneraSendsProducts(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_designer_products_sends, this);
		refreshView = (XRefreshView) findViewById(R.id.designer_sends_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		listView = (ListView) findViewById(R.id.designer_sends_listview);
		hintView = (HintView) findViewById(R.id.designer_sends_hint_view);
		adapter = new DesignerWorksAdapter(context, products);
		listView.setAdapter(adapter);
		initListeners();
	}

	public void setUser(User user) {
		this.user = user;
		refreshView.startRefresh();
	}

	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(context, ProductDesActivity.class);
				context.startActivity(intent);
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore(boolean b) {
				loadMore();
			}
		});

		hintView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
	}

	public void refresh() {
		page = 1;
		// The constant 2 here is the only argument that differs from DesigneraMggsProducts, which
		// passes 3.
		DesignerProductsRequest request = new DesignerProductsRequest(new ProductLoadCallback(false), user.getUserid(), 2, 10, page);
		request.execute();
	}

	public void loadMore() {
		// Raised before the request is built, so the first load-more after a refresh asks for page
		// 2.
		page++;
		DesignerProductsRequest request = new DesignerProductsRequest(new ProductLoadCallback(true), user.getUserid(), 2, 10, page);
		request.execute();
	}

	class ProductLoadCallback implements RequestCallback {

		/**
		 * True for load-more callbacks, which append results; false for refresh callbacks, which
		 * replace the list.
		 */
		boolean isLoadMore;

		public ProductLoadCallback(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void onStart() {
			// The loading hint appears only when a refresh starts with an empty list, so existing
			// items stay visible during a pull-down.
			if ((products == null || products.size() == 0) && !isLoadMore) {
				hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object obj) {
			response = (ProductListResponse) obj;
			if (isLoadMore) {
				// The next page goes after the items already shown, and the same adapter list is
				// updated.
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
			} else {
				products.clear();
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				// Only a successful refresh records the time, so it marks the last time the list
				// was replaced.
				lastRefreshTime = refreshView.getLastRefreshTime();
				// The empty hint depends on the server's total, so a total of 0 shows it even
				// before the list is checked.
				if (response == null || response.getTotal() == 0) {
					hintView.showHint(true, context.getString(R.string.net_state_hint_null));
				} else {
					hintView.setHintVisible(false);
				}
			}
			updateRefreshState();
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if (isLoadMore) {
				// Undoes the increment from loadMore, so the failed page is requested again next
				// time.
				page--;
			}
			updateRefreshState();
			hintView.showHint(true, context.getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			// Recomputes from the stored response, which holds the last successful result.
			updateRefreshState();
		}

		/**
		 * Stops the current animation and decides whether more can load. A load-more compares the
		 * total with all items held: a total of 25 with 20 items keeps loading on, and 25 items
		 * marks the list complete. A refresh compares the total with the page just received: a
		 * total of 8 with 8 items marks it complete, and a total of 12 allows more.
		 */
		private void updateRefreshState() {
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
