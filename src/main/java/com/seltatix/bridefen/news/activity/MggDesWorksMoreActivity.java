/*
 * Lists a contest's entries in a paged grid, ten per page, with pull-to-refresh, load-more and a
 * group filter. The contest comes from the intent extra in initData. Refresh, load-more and a
 * filter pick all go through loadProducts, which either reloads page 1 or appends the next page,
 * using groupId as the active filter. Each request's callback updates the shared products list,
 * the adapter and a hint view. It then decides whether paging is finished by comparing the
 * reported total to the loaded count. Tapping a cell opens the product detail screen for that
 * product.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductGridAdapter2;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductListExecutor;
import com.seltatix.bridefen.news.popup.SortPopup;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.BtnCategoriesView;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MggDesWorksMoreActivity extends CommonActivity implements SortPopup.SortListener {

	private TitleBar titleBar;
	private BtnCategoriesView categoriesView;
	private long contestId;
	private int groupId;
	private HintView hintView;
	private ProductListResponse listResponse;
	private List<Product> products = new ArrayList<Product>();
	private GridView gridView;
	private XRefreshView refreshView;
	private ProductGridAdapter2 productAdapter;
	private Contest contest;

	@Override
	public int getLayoutId() {
		return R.layout.activity_mgg_des_works_more;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.mgg_des_works_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("参赛作品").setLeftBackground(ThemeSettings.getBackIcon());
		categoriesView = (BtnCategoriesView) findViewById(R.id.mgg_des_works_classify);
		categoriesView.setOnWorksSortListener(this);
		// Group 0 is the starting filter until the sort view reports a pick.
		groupId=0;
		// 初始化下拉刷新
		refreshView = (XRefreshView) findViewById(R.id.mgg_des_works_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(contestId);

		hintView = (HintView) findViewById(R.id.view_collectproducts_hint_view);
		gridView = (GridView) findViewById(R.id.mgg_des_works_gv);
		// The adapter holds the same products list that loadProducts edits, so
		// notifyDataSetChanged is enough to redraw the grid.
		productAdapter = new ProductGridAdapter2(this, products);
		gridView.setAdapter(productAdapter);
	}

	@Override
	public void initData() {
		contest=(Contest) getIntent().getSerializableExtra("contest");
		if (contest != null) {
			// Without a contest extra nothing is requested and the grid stays empty.
			categoriesView.setContestid(contest.getContestid());
			refreshView.startRefresh();
		}
	}

	@Override
	public void initListeners() {
		hintView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the hint retries the load from the refresh path.
				refreshView.startRefresh();
			}
		});
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// grid
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				// position indexes the same products list the adapter shows.
				intent.putExtra("product", (Serializable) products.get(position));
				intent.setClass(MggDesWorksMoreActivity.this, ProductDesActivity.class);
				startActivity(intent);
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRefresh() {
				// Reopens paging, since a fresh first page may have more pages after it.
				refreshView.setLoadComplete(false);
				if (contest != null) {
					loadProducts(contest.getContestid(), groupId, 10, 1, false);
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				if (contest != null) {
					// The next page number comes from the loaded count: 20 products give 20/10+1 =
					// 3, and 25 products give 2+1 = 3 as well, because of integer division.
					loadProducts(contest.getContestid(), groupId, 10, products.size() / 10 + 1, true);
				}
			}
		});

	}

	/**
	 * pagenum starts at 1. isLoadMore chooses append over replace and also picks which stop call
	 * ends the spinner. groupid is sent to the executor as a string.
	 */
	private void loadProducts(int contestid, int groupid, int pagesize, int pagenum, final boolean isLoadMore) {
		ProductListExecutor executor = new ProductListExecutor(new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					// Kept in a field so stopLoading, in this request and in later ones, can read
					// the latest reported total.
					listResponse = (ProductListResponse) result;
			Logger.logDebug("MggDesWorksMoreActivity", "ProductListResponse----"+(listResponse.getProductlist() == null ? "null" : listResponse.getProductlist().size()));
					// An empty or null first page empties the grid and shows the empty hint. An
					// empty page when appending keeps the loaded list.
					if (listResponse.getProductlist() != null && listResponse.getProductlist().size() > 0) {
						hintView.setHintVisible(false);
						if (!isLoadMore) {
							products.clear();
							products.addAll(listResponse.getProductlist());
							productAdapter.notifyDataSetChanged();
						} else {
							products.addAll(listResponse.getProductlist());
							productAdapter.notifyDataSetChanged();
						}

					} else if (isLoadMore) {
						hintView.setHintVisible(false);
					} else {
						products.clear();
						productAdapter.notifyDataSetChanged();
						hintView.showHint(true, getString(R.string.net_state_hint_null));
					}
				}
				stopLoading();
			}

			@Override
			public void onStart() {
				// The loading hint shows on every request, first page or not; onSuccess hides it
				// when rows arrive.
				hintView.showHint(true, getString(R.string.net_state_hint_loading));
			}

			@Override
			public void onFinished() {
				stopLoading();
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				// The error hint only replaces an empty grid; rows already loaded stay in view.
				if (products.size() == 0) {
					hintView.showHint(true, getString(R.string.net_state_hint_error));
				}
				stopLoading();
			}
		
			// Marks paging complete once the total is no more than the loaded count. For example,
			// with a total of 23, paging stays open after 20 rows, and page 3 adding 3 rows makes
			// 23 <= 23. On the refresh path, a null listResponse also counts as complete. Runs
			// from onSuccess, onError and onFinished.
			private void stopLoading() {
				if (listResponse!=null&&listResponse.getTotal() <= products.size()) {
					refreshView.setLoadComplete(true);
				}
				if (isLoadMore) {
					refreshView.stopLoadMore();
				} else {
					if (listResponse != null) {
						Logger.logDebug("MggDesWorksMoreActivity", "xRefreshView.stopRefresh();----"+(listResponse.getProductlist() == null ? "null" : listResponse.getProductlist().size()));
					}
					refreshView.stopRefresh();
					if (listResponse==null||listResponse.getTotal() <= products.size()) {
						refreshView.setLoadComplete(true);
					}
				}
			}

		}, contestid, Integer.toString(groupid), pagesize, pagenum);
		executor.execute();
	}

	@Override
	public void OnSortItemClick(Contestproductgroups c) {
		Logger.logDebug("MggDesWorksMoreActivity", "awardCateory"+c.getName()+"=="+c.getGroupid());
			// Stored so that later pull-refresh and load-more requests keep the same filter.
			groupId=c.getGroupid();
			// A new filter restarts from page 1 and replaces the grid, with paging open again.
			refreshView.setLoadComplete(false);
			loadProducts(contest.getContestid(),c.getGroupid(),10, 1, false);
	}

}
