/*
 * Shows a pull-to-refresh grid of templates for one category, fetched ten per page.
 * onCategorySelected stores the category and action, then either redraws what is already loaded or
 * starts a refresh on the refresh view. Pull-down and pull-up call refreshTemplates and
 * loadMoreTemplates, and their TemplateListCallback replaces or appends to the shared templates
 * list and sets the refresh view's state from the server total. Tapping a template either returns
 * it to the calling activity or creates a product from it and opens the reader; a logged-out user
 * is sent to login instead.
 */
package com.seltatix.vcreader.reader.lay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.news.model.response.SingleTempletsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CreateProductRequest;
import com.seltatix.bridefen.news.request.GetSinglepageTemplatesExecutor;
import com.seltatix.bridefen.reader.H5ReaderActivity;
import com.seltatix.bridefen.reader.adapter.TemplateAdapter;
import com.seltatix.bridefen.reader.style.ResultCallback;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class AllTemplateLayoutItme extends RelativeLayout implements
		AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Kept from the constructor; onItemClick and openTemplate cast it to Activity, so this view
	 * must be inflated with an Activity context for those paths.
	 */
	private Context context;
	private XRefreshView refreshView;
	private GridView gridView;
	private TemplateAdapter adapter;

	/**
	 * Last response stored by any TemplateListCallback; updateRefreshState compares its total with
	 * what is loaded.
	 */
	private SingleTempletsResponse response;

	private int categoryId;
	/**
	 * Set with the category; a blank value makes a tap return the template to the caller instead
	 * of creating a product.
	 */
	private String action;
	/**
	 * 1-based page of the last request: reset to 1 by refreshTemplates, raised by
	 * loadMoreTemplates and lowered again when a load-more request fails.
	 */
	private int page;
	/**
	 * The same list is handed to the adapter, so grid positions index straight into it.
	 */
	private List<Template> templates = new ArrayList<Template>();
	// 上次刷新时间
	private long lastRefreshTime;

	public AllTemplateLayoutItme(Context context) {
		super(context);
		init(context);
	}

	public AllTemplateLayoutItme(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.zz_item_all_template_layout, this);
		refreshView = (XRefreshView) findViewById(R.id.tem_all_template_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		// init runs from the constructor, so lastRefreshTime is still 0 here; later values are
		// only stored in the field.
		refreshView.restoreLastRefreshTime(lastRefreshTime); // 恢复上次刷新时间
		gridView = (GridView) findViewById(R.id.item_all_template_gv);

		adapter = new TemplateAdapter(this.context);
		gridView.setAdapter(adapter);
		bindListeners();
	}

	private void bindListeners() {
		refreshView
				.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

					@Override
					public void onRefresh() {
						refreshTemplates();
					}

					@Override
					public void onLoadMore(boolean isSilence) {
						loadMoreTemplates();
					}
				});

		gridView.setOnItemClickListener(this);
	}

	/**
	 * Logged out: only LoginActivity is opened and nothing is chosen. Logged in with a blank
	 * action: the template goes back to the calling activity with result code 33333.
	 * Otherwise a product is created from it. Both logged-in paths cast context to Activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AccountManager.isLoggedIn()) {
			if (StringUtils.isBlank(action)) {
				Intent mIntent = new Intent();
				mIntent.putExtra("template", templates.get(position));
				((Activity) context)
						.setResult(33333,
								mIntent);
				((Activity) context).finish();
			} else {
				openTemplate(templates.get(position));
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(getContext(), LoginActivity.class);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onCategorySelected(int categoryId, String action) {
		this.categoryId = categoryId;
		this.action = action;

		// Templates already loaded are kept and only redrawn; an empty list starts a refresh,
		// which requests page 1 for the new categoryId.
		if (templates.size() > 0 && templates != null) {
			adapter.notifyDataSetChanged();
		} else {
			refreshView.startRefresh();
		}
	}

	class TemplateListCallback implements RequestCallback {

		/**
		 * True when appending the next page, false when replacing the list with page 1.
		 */
		boolean loadMore;

		public TemplateListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Object object) {
			// A null result leaves the list, the stored response and the refresh state unchanged.
			if (object == null) {
				return;
			}
			response = (SingleTempletsResponse) object;
			if (loadMore) {
				templates.addAll(response.getTemplatelist());
				adapter.setTemplates(templates);
			} else {
				templates.clear();
				templates.addAll(response.getTemplatelist());
				adapter.setTemplates(templates);
				// Only a full refresh records the refresh time; appending a page does not.
				lastRefreshTime = refreshView.getLastRefreshTime();
			}
			updateRefreshState();
		}

		@Override
		public void onError(NetError error) {
			// Undoes the increment from loadMoreTemplates so the next pull-up asks for the same
			// page again, e.g. a failed page 3 sets page back to 2 and the retry requests 3.
			if (loadMore) page--;
			updateRefreshState();
			ToastUtils.show(error.getResponseError());
		}

		@Override
		public void onFinished() {
			updateRefreshState();
		}

		/**
		 * Compares the server total with the templates loaded so far. For example, total 8 with 8
		 * loaded marks loading complete, while total 25 with 10 loaded keeps pull-up enabled.
		 */
		private void updateRefreshState() {
			if (loadMore) {
				if (response.getTotal() <= templates.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			} else {
				refreshView.stopRefresh();
				// After a refresh, load-more stays enabled only while the server total exceeds
				// this first page, e.g. total 25 with 10 returned; with no response at all loading
				// is marked complete.
				if (response != null) {
					if (response.getTotal() > response.getTemplatelist()
							.size()) {
						refreshView.setLoadComplete(false);
					} else {
						refreshView.setLoadComplete(true);
					}
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		}

	}

	public void refreshTemplates() {
		page = 1;
		// Page size is fixed at 10 for both refresh and load-more.
		new GetSinglepageTemplatesExecutor(new TemplateListCallback(false),
				categoryId, 10, page).execute();
	}

	public void loadMoreTemplates() {
		// page advances before the request goes out, so this asks for the page after the last one
		// loaded.
		page++;
		new GetSinglepageTemplatesExecutor(new TemplateListCallback(true),
				categoryId, 10, page).execute();
	}

	/**
	 * Creates a product from the template behind a waiting dialog, then opens H5ReaderActivity for
	 * the new product and finishes the current activity.
	 */
	private void openTemplate(final Template template) {
		new CreateProductRequest(new RequestCallback() {

			WaitingDialog waitingDialog;

			@Override
			public void onStart() {
				// Dismisses a dialog left from an earlier start before a new one replaces it.
				if ((waitingDialog != null) && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
				waitingDialog = new WaitingDialog(context, "获取模板...");
				// The back key can't close the dialog while the request runs.
				waitingDialog.setBackKeyEnabled(false);
				waitingDialog.show();
			}

			@Override
			public void onSuccess(Object object) {
				Intent intent = new Intent();
				intent.putExtra("ProductID",
						StringUtils.intToString((Integer) object));
				intent.putExtra("template", template);
				intent.setClass(context, H5ReaderActivity.class);
				intent.putExtra("product_type", 1);
				intent.putExtra("iscreate", true);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				if ((waitingDialog != null) && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {
				if ((waitingDialog != null) && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				if ((waitingDialog != null) && waitingDialog.isShowing()) {
					waitingDialog.dismiss();
				}
			}

		}, null).execute();

	}
}
