/*
 * Shows the full category list fetched from the server, with pull-to-refresh and a hint view for
 * loading, empty and error states. Tapping a row opens ChannelActivity with that Category as the
 * "channel" extra. Loading runs only through the refresh view's listener, which starts either from
 * onRefresh while the list is empty or from a tap on the hint.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ChannelActivity;
import com.seltatix.bridefen.news.adapter.CategoryAdapter;
import com.seltatix.bridefen.news.callback.RefreshListener;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.CategoriesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CategoriesExecutor;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentView extends RelativeLayout implements RefreshListener {
	private Context context;
	private HintView hintView;
	private XRefreshView refreshView;
	private ListView listView;
	private CategoryAdapter adapter;
	/**
	 * The adapter reads this instance; the request callback clears and refills it in place.
	 */
	private List<Category> categories;
	/**
	 * Static, so all instances restore the same value into the refresh header in init; this class
	 * never assigns it.
	 */
	public static long lastRefreshTime;//上次更新时间

	public ContentView(Context context) {
		super(context);
		init(context);
	}
	
	public ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		categories = new ArrayList<>();
		LayoutInflater.from(context).inflate(R.layout.view_content, this);
		refreshView = (XRefreshView) findViewById(R.id.view_content_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// Nothing loads until onRefresh or a hint tap starts a refresh.
		refreshView.setAutoRefresh(false);
		categories = new ArrayList<>();
		listView = (ListView) findViewById(R.id.view_content_list);
		adapter = new CategoryAdapter(context, categories);
		listView.setAdapter(adapter);
		hintView = (HintView) findViewById(R.id.view_content_hint_view);
		setListeners();
	}
	
	private void setListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				getCategories();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				
			}			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long id) {
				// The list has no header view, so position indexes categories directly.
				Intent intent = new Intent();
				intent.setClass(context, ChannelActivity.class);
				intent.putExtra("channel", (Serializable)categories.get(position));
				context.startActivity(intent);
			}
		});

		hintView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarting the refresh reaches getCategories through the listener above.
				refreshView.startRefresh();
			}
		});
	}

	private void getCategories() {
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onStart() {
				// The loading hint appears only when the list is empty, so refreshing a filled
				// list keeps its rows visible.
				if(categories==null||categories.size()==0){
					hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
				}
			}
			@Override
			public void onSuccess(Object object) {
				// The list is cleared before the response is checked, so a null response leaves it
				// empty and shows the empty hint.
				categories.clear();
				if(object != null) {
					CategoriesResponse response = (CategoriesResponse) object;
					categories.addAll(response.getCategorylist());
				}
				if(categories==null||categories.size()==0){
					hintView.showHint(true, context.getString(R.string.net_state_hint_null));
				}else{
					hintView.setHintVisible(false);
				}
				refreshView.stopRefresh();
			}
			@Override
			public void onFinished() {
				// Hides the hint whatever state it was showing.
				refreshView.stopRefresh();
				hintView.setHintVisible(false);
			}
			@Override
			public void onError(NetError error) {
				// Shows the error hint even when earlier categories are still in the list.
				hintView.showHint(true, context.getString(R.string.net_state_hint_error));
				ToastUtils.show(error.getResponseError());
				refreshView.stopRefresh();
			}		
		};
		
		CategoriesExecutor executor = new CategoriesExecutor(callback, null);
		executor.execute();
	}
	
	@Override
	public void onRefresh() {
		// A list that already has rows is not reloaded.
		if((categories==null||categories.size()==0)){
			refreshView.startRefresh();
		}
	}
}
