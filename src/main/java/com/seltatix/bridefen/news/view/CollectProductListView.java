/*
 * Shows the user's collected products in a paged pull-to-refresh list, opens a product's detail
 * screen on tap, and offers an edit mode for deleting many products at once. Pulling down or
 * tapping the hint view loads the first page, and reaching the end loads the next one. Each
 * response passes through CollectListCallback into the adapter and then into updateLoadState,
 * which sets the footer and the hint. In edit mode the adapter reports taps back here,
 * selectedProducts gathers them, and the select bar's delete sends their types and ids in one
 * request; when that request succeeds, the rows are removed and edit mode ends.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CollectProductAdapter;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.callback.ValidateListener;
import com.seltatix.bridefen.news.request.CollectListExecutor;
import com.seltatix.bridefen.news.request.FavoriteBatchDeleteRequest;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.CollectCommitResponse;
import com.seltatix.bridefen.news.model.response.CollectListResponse;
import com.seltatix.bridefen.widget.SelectViewBar;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectProductListView extends RelativeLayout implements
		CollectProductAdapter.SelectionListener, ValidateListener,
		com.seltatix.bridefen.widget.SelectViewBar.SelectBarListener {

	private Context context;
	private XRefreshView refreshView;
	/**
	 * Still 0 when initViews restores it, because initViews runs from the constructor; it is
	 * updated only after a successful first-page load.
	 */
	private long lastRefreshTime;

	private ListView listView;
	private SelectViewBar selectBar;

	private HintView hintView;

	/**
	 * Built over the products list; after a first-page success, both products and the adapter
	 * point at the list from the response.
	 */
	private CollectProductAdapter adapter;

	private CollectListResponse collectResponse;

	/**
	 * One-based number of the last requested page. loadFirstPage resets it to 1, loadNextPage
	 * increments it, and a failed next-page load steps it back so the same page is requested
	 * again.
	 */
	private int pageIndex = 1;

	/**
	 * The rows on screen; item clicks, select all and the load-state checks all index or count
	 * this list.
	 */
	private List<Product> products = new ArrayList<Product>();

	EditModeListener editListener;

	/**
	 * Products ticked in edit mode, in tick order; getSelectIds and getSelectTypes read it in the
	 * same order, so their two strings line up position by position.
	 */
	private ArrayList<Product> selectedProducts = new ArrayList<Product>();

	private boolean editMode;

	public CollectProductListView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_product_list, this);
		refreshView = (XRefreshView) findViewById(R.id.collect_product_list_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setMoveForHorizontal(true);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(2);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);

		listView = (ListView) findViewById(R.id.collect_product_list_view);

		adapter = new CollectProductAdapter(this.context, products, this);
		listView.setAdapter(adapter);

		selectBar = (SelectViewBar) findViewById(R.id.collect_product_selectview_bar);
		selectBar.setOnSelectBarListener(this);
		selectBar.setVisibility(View.GONE);

		hintView = (HintView) findViewById(R.id.collect_product_hint_view);

		startRefresh();

		bindListeners();
	}

	private void startRefresh() {
		refreshView.startRefresh();
	}

	private void bindListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore(boolean arg0) {
				loadNextPage();
			}
		});

		hintView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes products directly, and the product goes to the detail screen as
				// a Serializable extra under the "product" key.
				intent.putExtra("product",
						(Serializable) products.get(position));
				intent.setClass(CollectProductListView.this.context,
						ProductDesActivity.class);
				CollectProductListView.this.context.startActivity(intent);
			}
		});
	}

	/**
	 * 读取第一页数据
	 */
	public void loadFirstPage() {
		// Resets paging before the request; the arguments 4 and 10 are fixed, and the false flag
		// makes the callback replace the rows instead of appending to them.
		pageIndex = 1;
		CollectListExecutor executor = new CollectListExecutor(
				new CollectListCallback(false), 4, 10, pageIndex);
		executor.execute();
		//当编辑
		if (editListener != null && editMode) {
			editListener.onEditModeChanged(false);
			selectedProducts.clear();
		}
	}

	/**
	 * 读取更多页数据
	 */
	public void loadNextPage() {
		// Increments before the request; the true flag makes the callback append the returned
		// rows.
		pageIndex += 1;
		CollectListExecutor executor = new CollectListExecutor(
				new CollectListCallback(true), 4, 10, pageIndex);
		executor.execute();
		refreshView.setLoadComplete(false);
	}

	/**
	 * refresh is true for next-page results and false for first-page results and for the update
	 * after a delete. For a next page the footer is marked complete once the total is reached: a
	 * total of 25 with 20 rows keeps load-more open, and with 25 rows it is marked complete. For a
	 * first page the header is stopped and load-more stays open only while the total exceeds the
	 * row count, so a missing response also marks it complete.
	 */
	private void updateLoadState(boolean error, boolean refresh) {
		if (refresh) {
			if (collectResponse != null) {
				if (collectResponse.getTotal() <= products.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			}
		} else {
			refreshView.stopRefresh();
			if (collectResponse != null
					&& collectResponse.getTotal() > products.size()) {
				refreshView.setLoadComplete(false);
			} else {
				refreshView.setLoadComplete(true);
			}
		}

		// The hint shows only when no rows are present: the error text after a failure, the
		// empty-list text otherwise.
		if (error) {
			if (products != null && products.size() > 0) {
				hintView.setHintVisible(false);
			} else {
				hintView.showHint(true,
						context.getString(R.string.net_state_hint_error));
			}
		} else {
			if (products != null && products.size() > 0) {
				hintView.setHintVisible(false);
			} else {
				hintView.showHint(true, context
						.getString(R.string.net_state_hint_opus_show_null));
			}
		}
	}

	/**
	 * Handles one list request; its flag is true for next-page requests, which append, and false
	 * for first-page requests, which replace.
	 */
	class CollectListCallback implements RequestCallback {

		boolean refresh;

		public CollectListCallback(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		public void onStart() {
			// The loading hint appears only for a first-page request on an empty list, so a reload
			// over existing rows keeps them visible.
			if ((products == null || products.size() == 0) && !refresh) {
				hintView.showHint(true, getContext().getString(
						R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object object) {
			// A null response or a null product list leaves the rows as they are but still updates
			// the load state.
			if (object != null) {
				collectResponse = (CollectListResponse) object;
				if (collectResponse.getProductlist() != null) {
					if (refresh) {
						adapter.addProducts(collectResponse.getProductlist());
					} else {
						// Points the field at the response list, so the selection, click and count
						// logic work on the same list the adapter was given.
						products = collectResponse.getProductlist();
						adapter.setProducts(collectResponse.getProductlist());
						lastRefreshTime = refreshView.getLastRefreshTime();
					}
				}
			}

			updateLoadState(false, refresh);
		}

		@Override
		public void onError(NetError error) {
			// On error the adapter's rows are cleared only for first-page requests.
			if (!refresh) {
				adapter.clearProducts();
			}
			// Rolls the page number back so the next load-more retries the failed page; a failed
			// page 3 leaves pageIndex at 2.
			if (refresh) pageIndex -= 1;
			ToastUtils.show(error.getResponseError());
			updateLoadState(true, refresh);
		}

		@Override
		public void onFinished() {
			// Recomputes the footer and hint the same way as after a success; on an empty list
			// this shows the empty-list hint.
			updateLoadState(false, refresh);
		}
	}

	@Override
	public void onSelectAll() {
		selectedProducts.clear();
		for (int i = 0; i < products.size(); i++) {
			selectedProducts.add(products.get(i));
		}
		adapter.notifyDataSetChanged();
		selectBar.updateState(products.size(), selectedProducts.size());
	}

	@Override
	public void onCancelSelectAll() {
		selectedProducts.clear();
		adapter.notifyDataSetChanged();
		selectBar.updateState(products.size(), selectedProducts.size());
	}

	@Override
	public void onDelete(int select) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		} else {
			deleteCollects(getSelectTypes(), getSelectIds());

		}
	}

	/**
	 * Joins the selected ids with a semicolon after each one, so ids 5 and 9 give "5;9;"; an empty
	 * selection gives an empty string.
	 */
	private String getSelectIds() {
		StringBuffer buffer = new StringBuffer();
		if (selectedProducts != null) {
			for (int i = 0; i < selectedProducts.size(); i++) {
				buffer.append(selectedProducts.get(i).getProductid() + ";");
			}
		}

		return buffer.toString();
	}

	/**
	 * Same format as getSelectIds, but with each product's type, in the same order.
	 */
	private String getSelectTypes() {
		StringBuffer buffer = new StringBuffer();
		if (selectedProducts != null) {
			for (int i = 0; i < selectedProducts.size(); i++) {
				buffer.append(selectedProducts.get(i).getType() + ";");
			}
		}

		return buffer.toString();
	}

	/*
	 * 当不编辑删除的时候
	 */
	@Override
	public void onPrepare() {
		isValid(false);
	}

	@Override
	public boolean isValid(boolean editMode) {
		this.editMode = editMode;
		adapter.setSelectMode(editMode);
		if (editMode) {
			if (products == null || products.size() == 0) {
				return false;
			}
			selectBar.setVisibility(View.VISIBLE);
			LayoutParams p = (LayoutParams) refreshView.getLayoutParams();
			p.bottomMargin = DisplayHelper.dpToPx(context, 45.0F);
			return true;
		} else {
			selectedProducts.clear();
			selectBar.reset();
			selectBar.setVisibility(View.GONE);
			LayoutParams p = (LayoutParams) refreshView.getLayoutParams();
			p.bottomMargin = 0;
			return false;
		}
	}

	@Override
	public void onProductSelected(Product product) {
		// Adds without checking for duplicates, then gives the bar the total and selected counts.
		selectedProducts.add(product);
		selectBar.updateState(products.size(), selectedProducts.size());
	}

	@Override
	public void onProductDeselected(Product product) {
		// Matches by product id, removes the given object, and stops at the first match.
		for (int i = 0; i < selectedProducts.size(); i++) {
			if (selectedProducts.get(i).getProductid() == product.getProductid()) {
				selectedProducts.remove(product);
				break;
			}
		}
		selectBar.updateState(products.size(), selectedProducts.size());
	}

	@Override
	public boolean isPositionSelected(int position) {
		adapter.setSelectedProducts(selectedProducts);
		if (selectedProducts == null || selectedProducts.size() == 0) {
			return false;
		} else {
			for (int i = 0; i < selectedProducts.size(); i++) {
				if (products.contains(selectedProducts.get(i))) {
					return true;
				}
			}
			return false;
		}
	}

	class DeleteCollectCallback implements RequestCallback {

		private WaitingDialog progressDialog;
		private CollectCommitResponse commitResponse;

		@Override
		public void onStart() {
			// Dismissed on success or on error.
			progressDialog = new WaitingDialog(context, "正在删除...");
			progressDialog.show();
		}

		@Override
		public void onSuccess(Object object) {
			// Rows are removed only when a response object arrives; the dialog is dismissed either
			// way.
			if (object != null) {
				commitResponse = (CollectCommitResponse) object;
				ToastUtils.show("删除成功!");
				onDeleteSuccess();
			}
			if (progressDialog != null)
				progressDialog.dismiss();
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * 删除收藏
	 * 
	 * @param type
	 *            类型列表
	 * @param id
	 *            id列表
	 */
	private void deleteCollects(String type, String id) {
		FavoriteBatchDeleteRequest request = new FavoriteBatchDeleteRequest(
				new DeleteCollectCallback(), type, id);
		request.execute();
	}

	/**
	 * Removes the selected rows from the adapter and products, then ends edit mode and tells the
	 * listener. The listener is called without a null check, so setOnSetEdit must be called first.
	 * The first-page form of updateLoadState then recomputes the footer and hint, which shows the
	 * empty-list hint if no rows remain.
	 */
	private void onDeleteSuccess() {
		adapter.removeSelected(selectedProducts, products);
		editMode = false;
		selectBar.setVisibility(View.GONE);
		adapter.setSelectMode(editMode);
		editListener.onEditModeChanged(false);

		updateLoadState(false, false);

	}

	public void setOnSetEdit(EditModeListener listener) {
		this.editListener = listener;

	}

	public interface EditModeListener {

		public void onEditModeChanged(boolean isEdit);
	}

}
