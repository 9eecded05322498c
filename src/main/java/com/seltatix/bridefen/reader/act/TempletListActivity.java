/*
 * Shows a paged grid of templates of one kind, chosen from the screen title, with pull-to-refresh
 * and pull-to-load-more. Refresh reloads page 1 and replaces the list, while load more fetches the
 * next page and appends to it. Both go through TemplateCallback, which also decides from the
 * response total whether more pages remain. Tapping a template opens TempletPreviewActivity with
 * its H5 URL, id and type. A local broadcast with the product-finish action closes the screen.
 */
package com.seltatix.bridefen.reader.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.CommonActivity;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.news.model.response.TemplatesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.GetTemplatesExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.reader.adapter.TemplateGridAdapter;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表
 * 
 */
public class TempletListActivity extends CommonActivity {

	/**
	 * Taken from the refresh view after each successful first-page load and handed back to it when
	 * the views are built.
	 */
	private long lastRefreshTime;

	private String templateType;

	private GridView templateGrid;
	
	private TemplateGridAdapter templateAdapter;
	
    private TitleBar titleBar;
    
    private XRefreshView refreshView;
    
    private MBroadcastReceiver receiver;
    
	private TemplatesResponse templatesResponse;
	
	/**
	 * Backing list shared by reference with templateAdapter; the callback changes it and then
	 * notifies the adapter.
	 */
	private List<Template> templates = new ArrayList<Template>();
	
	/**
	 * 1-based number of the last requested page; loadFirstPage resets it to 1.
	 */
	private int pageIndex = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_temple_list;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) this.findViewById(R.id.temple_list_title_bar);
        titleBar.setButtonsVisible(true, false)
                .setTitle("模板列表")
                .setLeftBackground(ThemeSettings.getBackIcon());
        
        refreshView = (XRefreshView)findViewById(R.id.temple_list_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		templateGrid = (GridView)findViewById(R.id.templet_list_gridview);
        templateAdapter = new TemplateGridAdapter(this, templates);
        templateGrid.setAdapter(templateAdapter);
	}

	@Override
	public void initData() {
		registerFinishReceiver();
		String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);
		// The intent must carry a title; titles other than these two leave templateType null.
		if (title.equals("音乐相册")) {
			templateType = "musicalbum";
		} else if(title.equals("祝福贺卡")) {
			templateType = "greetingcard";
		}
		// The list opens in its refreshing state, and the page itself is loaded by loadFirstPage,
		// reached from the listener's onRefresh.
		refreshView.startRefresh();
	}

	@Override
	public void initListeners() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        
        templateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
		        intent.putExtra("html5_url", templates.get(position).getH5url());
		        intent.putExtra("templateId", templates.get(position).getId());
		        intent.putExtra("templeType", templateType);
		        intent.setClass(getApplicationContext(), TempletPreviewActivity.class);
		        startActivity(intent);
			}
		});
        
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				loadFirstPage();
			}
			@Override
			public void onLoadMore(boolean pullToRefresh) {
				loadNextPage();
			}
		});
        
	}
	
	public void loadFirstPage() {
		pageIndex = 1;
		TemplateCallback callback = new TemplateCallback(false);
		// Requests 10 templates per page.
		new GetTemplatesExecutor(callback, templateType, 10, pageIndex).execute();
	}

	public void loadNextPage() {
		// Advanced before the request; onError steps it back for load-more so a retry asks for the
		// same page, e.g. a failed page 3 leaves pageIndex at 2.
		pageIndex++;
		TemplateCallback callback = new TemplateCallback(true);
		new GetTemplatesExecutor(callback, templateType, 10, pageIndex).execute();
	}

	/**
	 * One callback per request; isLoadMore chooses between append and replace and which
	 * refresh-view state to end.
	 */
	class TemplateCallback implements RequestCallback {

		boolean isLoadMore;

		public TemplateCallback(boolean isLoadMore) {
			super();
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Object result) {
			// A null result leaves the list and the load state unchanged here.
			if (result == null) {
				return;
			}

			// Kept so that refreshLoadState can compare against the reported total.
			templatesResponse = (TemplatesResponse) result;
			if (isLoadMore) {
				templates.addAll(templatesResponse.getTemplatelist());
				templateAdapter.notifyDataSetChanged();
			} else {
				templates.clear();
				templates.addAll(templatesResponse.getTemplatelist());
				templateAdapter.notifyDataSetChanged();
				lastRefreshTime = refreshView.getLastRefreshTime();
			}

			refreshLoadState();
		}

		@Override
		public void onError(NetError error) {
			if (isLoadMore) pageIndex--;
			refreshLoadState();
			ToastUtils.show(error.getResponseError());
		}

		@Override
		public void onFinished() {
			refreshLoadState();
		}

		/**
		 * Called from onSuccess, onError and onFinished, so it may run more than once for a single
		 * request.
		 */
		private void refreshLoadState() {
			if (isLoadMore) {
				// Compares total with the accumulated templates; e.g. a total of 25 keeps loading
				// open until all 25 are loaded.
				if (templatesResponse != null && templatesResponse.getTotal() > templates.size()) {
					refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
					refreshView.stopLoadMore();
				}
			} else {
				refreshView.stopRefresh();
				// After a refresh, only the returned page is counted, e.g. a total of 25 with 10
				// returned keeps load-more open, while a total of 8 with 8 returned marks loading
				// complete.
				if (templatesResponse!= null && templatesResponse.getTotal() > templatesResponse.getTemplatelist().size()) {
					refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		}

	}
	
	
	/**
	 * 收到通知finish注册
	 **/
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		receiver = new MBroadcastReceiver();
		// SelectPictureActivity listens for the same action, so one broadcast closes both screens.
		filter.addAction("product_setting_broadcast_intent_finish");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

	}

	private void onFinishBroadcast(Context context, Intent intent) {
		finish();
	}

	public class MBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onFinishBroadcast(context, intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregister errors are ignored so that super.onDestroy still runs.
		try {
			if (receiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
}
