/*
 * Shows a paged, pull-to-refresh list of designers for one category and opens a designer's home
 * page on tap. The category comes from the "type" intent extra; without it, designerType becomes 0
 * and a category with id 1 is built. Pulling down calls loadFirstPage, which resets page to 1 and
 * replaces the list, while load-more calls loadNextPage, which advances page and appends. Both
 * share DesignersListCallback, whose loadMore flag picks the branch, and updateRefreshState
 * compares the reported total with the items held to decide whether more pages remain.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.VcDesignersListAdapter;
import com.seltatix.bridefen.news.model.Designercategorys;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UsersListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignersListExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计师列表（各种分类）
 */
public class VcDesignersListActivity extends CommonActivity {

	private TitleBar titleBar;

	/**
	 * Is still zero when restored in initViews, and is updated from the refresh view after each
	 * successful first-page load.
	 */
	private long lastRefreshTime;
	private XRefreshView refreshView;
	private ListView listView;
	private HintView hintView;

	/**
	 * Holds the latest response from either kind of load; updateRefreshState reads its total.
	 */
	private UsersListResponse response;
	private VcDesignersListAdapter adapter;

	/**
	 * One-based page index: advanced before a load-more request and stepped back if that request
	 * fails, so a retry asks for the same page.
	 */
	private int page = 1;
	private List<User> users = new ArrayList<User>();
	private Designercategorys category;
	private int designerType = 1; 

	@Override
	public int getLayoutId() {
		return R.layout.activity_designers_list;
	}

	@Override
	public void initViews() {
		
		titleBar = (TitleBar) findViewById(R.id.vc_designers_titlebar);
		titleBar.setButtonsVisible(true, false)
				.setLeftBackground(ThemeSettings.getBackIcon());

		refreshView = (XRefreshView) findViewById(R.id.vc_designers_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		refreshView.setAutoRefresh(true);  // 自动刷新
		refreshView.setPreLoadCount(2);//设置item剩余几个的时候开始预加载
		
		hintView = (HintView) findViewById(R.id.user_users_box_hint_view);

		listView = (ListView) findViewById(R.id.vc_designers_list_view);
		// The adapter wraps this same users list, so the callbacks change it in place and then
		// call notifyDataSetChanged.
		adapter = new VcDesignersListAdapter(users);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {

		category = (Designercategorys) getIntent().getSerializableExtra("type");
		
		if (category != null) {
			titleBar.setTitle(category.getName());
			// category is set before the refresh starts because loadFirstPage reads its id.
			refreshView.startRefresh();//手动刷新  
		}else {
			designerType = 0;
			category = new Designercategorys();
			category.setCategoryid(1);
			refreshView.startRefresh();
		}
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

		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});

		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadNextPage();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//跳转到设计师主页
				Intent intent = new Intent();
				// position is used as an index into users, the adapter's backing list.
				intent.putExtra("user", (Serializable) users.get(position));
				intent.setClass(VcDesignersListActivity.this, DesignersHomeActivity.class);
				startActivity(intent);
			}
		});
	}

	// --------------------------- 业务处理 ---------------------------

	public void loadFirstPage() {
		page = 1;

		// Requests 10 designers per page; each request gets a fresh callback carrying its own
		// loadMore flag.
		new DesignersListExecutor(new DesignersListCallback(false), designerType,category.getCategoryid(), 10, page).execute();
	}

	public void loadNextPage() {
		page++;

		new DesignersListExecutor(new DesignersListCallback(true), designerType,category.getCategoryid(), 10, page).execute();
	}

	// --------------------------- 请求处理 ---------------------------

	class DesignersListCallback implements RequestCallback {

		boolean loadMore;

		public DesignersListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {
			// The loading hint appears only for a first-page load while nothing is listed, so
			// existing rows stay visible during a pull refresh.
			if ((users == null || users.size() == 0) && !loadMore) {
				hintView.showHint(true, getString(R.string.net_state_hint_loading));
			}
		}

		@Override
		public void onSuccess(Object result) {

			response = (UsersListResponse) result;

			if (loadMore) {
				users.addAll(response.getUserlist());
				adapter.notifyDataSetChanged();

			} else {
				// A first-page load replaces the whole list, while the load-more branch above
				// appends to what is already shown.
				users.clear();
				users.addAll(response.getUserlist());
				adapter.notifyDataSetChanged();
				
				lastRefreshTime = refreshView.getLastRefreshTime();

				// A total of 0 shows the empty hint; any other total hides the hint.
				if (response == null || response.getTotal() == 0) {
					hintView.showHint(true, getString(R.string.net_state_hint_null));

				} else {
					hintView.setHintVisible(false);
				}
			}

			updateRefreshState();
		}

		@Override
		public void onFinished() {

			updateRefreshState();
		}

		@Override
		public void onError(NetError error) {
			ToastUtils.show(error.getResponseError());

			if (loadMore) {
				page--;
			}

			updateRefreshState();

			// The error hint is shown for both first-page and load-more failures.
			hintView.showHint(true, getString(R.string.net_state_hint_error));
		}

		private void updateRefreshState() {

			if (loadMore) {

				// Compares total with the users held. For example, total 25 with 20 held leaves
				// loading enabled.
				if(response.getTotal() <= users.size()) {
					//刷新时显示到底提示，根据返回的用户个数来判断后面是否还有
					refreshView.setLoadComplete(true);
					} else {
				
					refreshView.stopLoadMore();
					}			
			} else {
				refreshView.stopRefresh();
				
				// For a first-page load, more pages remain when the total exceeds this page's item
				// count: total 25 with 10 returned keeps loading enabled, while total 8 with 8
				// returned marks the list complete.
				if (response != null && response.getTotal() > response.getUserlist().size()) {
					refreshView.setLoadComplete(false);	
					} else {
						refreshView.setLoadComplete(true);
					}
			}
		}
	}

}
