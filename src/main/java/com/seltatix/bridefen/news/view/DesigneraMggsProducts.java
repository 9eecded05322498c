/*
 * Lists one designer's products in a pull-to-refresh list with paging, and opens
 * ProductDesActivity for a tapped product. setUser stores the user and starts a refresh. The
 * XRefreshView listener then calls refresh on pull-down and loadMore near the end of the list.
 * Both send a DesignerProductsRequest for the current page with a ProductLoadCallback, which
 * either replaces or extends the products list that the adapter shares. From the last response,
 * the callback also drives the hint view and whether the footer may load more. setUser must run
 * before any request, because refresh and loadMore read user, and a tap on the hint view also
 * starts one.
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
 * 设计师  作品
 * 
 */
public class DesigneraMggsProducts extends LinearLayout {
	private ListView listView;
	private Context context;
	private User user;
	private XRefreshView refreshView;
	private DesignerWorksAdapter adapter;
	/**
	 * Read back from refreshView after each successful refresh; initView restores it while it is
	 * still 0.
	 */
	private long lastRefreshTime;
	private ArrayList<Product> products = new ArrayList<Product>();
	private HintView hintView;
	private ProductListResponse response;
	/**
	 * The page last requested, counting from 1. refresh resets it, loadMore raises it before
	 * sending, and a failed load-more lowers it again so the same page is requested next time.
	 */
	private int page = 1;

	public DesigneraMggsProducts(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DesigneraMggsProducts(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_designer_products_mgg, this);
		refreshView = (XRefreshView) findViewById(R.id.designer_mgg_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		listView = (ListView) findViewById(R.id.designer_mgg_listview);
		hintView = (HintView) findViewById(R.id.designer_mgg_hint_view);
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
		// The constant 3 is the only argument that differs from DesigneraSendsProducts, which
		// passes 2 here.
		DesignerProductsRequest request = new DesignerProductsRequest(new ProductLoadCallback(false), user.getUserid(), 3, 10, page);
		request.execute();
	}

	public void loadMore() {
		// Raised before the request is built; for example, after a refresh (page 1) the first
		// load-more asks for page 2.
		page++;
		DesignerProductsRequest request = new DesignerProductsRequest(new ProductLoadCallback(true), user.getUserid(), 3, 10, page);
		request.execute();
	}

	class ProductLoadCallback implements RequestCallback {

		/**
		 * Decides in every callback whether the results are appended to the list or replace it.
		 */
		boolean isLoadMore;

		public ProductLoadCallback(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void onStart() {
			// The loading hint appears only for a refresh while the list is empty, so refreshing a
			// filled list keeps its items on screen.
			if ((products == null || products.size() == 0) && !isLoadMore) {
				hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object obj) {
			response = (ProductListResponse) obj;
			if (isLoadMore) {
				// New results are added after the items already shown, in the order the server
				// sent them.
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
			} else {
				products.clear();
				products.addAll(response.getProductlist());
				adapter.notifyDataSetChanged();
				// Only a successful refresh records the time, so it matches the moment the list
				// was last replaced.
				lastRefreshTime = refreshView.getLastRefreshTime();
				// The empty hint depends on the server's total, not on how many items the page
				// returned.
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
				// Undoes loadMore's increment, so the failed page is requested again; a failed
				// refresh leaves page at 1.
				page--;
			}
			updateRefreshState();
			hintView.showHint(true, context.getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			// Recomputes from response, the last successful response, whatever the outcome of this
			// request.
			updateRefreshState();
		}

		/**
		 * Stops the header or footer animation and sets whether more can load. For a load-more, it
		 * compares the total with all items held: a total of 25 with 20 items allows more, and 25
		 * items marks the list complete. For a refresh, it compares the total with the size of the
		 * page just received: a total of 8 with 8 returned marks the list complete.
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
