/*
 * Shows recommended categories under a header, filled by a network request that runs when the user
 * pulls to refresh or taps the hint view. onRefresh, from RefreshListener, starts a refresh only
 * while the list is empty; the first time it also loads the locally stored categories from
 * CategoryDao into the adapter as the selected set. The request callback fills the header from one
 * list and the rows from another list in the same response, and switches the hint view between
 * loading, empty and error states. addCategory and removeCategory keep that local selected set in
 * step with the adapter.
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
import com.seltatix.bridefen.news.activity.ChaSubDeActivity;
import com.seltatix.bridefen.news.adapter.ChosenCategoryAdapter;
import com.seltatix.bridefen.news.callback.RefreshListener;
import com.seltatix.bridefen.news.dao.CategoryDao;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.RemmentCategoriesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ChosenCategoriesExecutor;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChosenView extends RelativeLayout implements RefreshListener {
	private Context context;
	private HintView hintView;
	private XRefreshView refreshView;
	private ListView listView;
	private ChosenCategoryAdapter adapter;
	private FindChosenHeader header;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<Category> chosenCategories;
	/**
	 * Null until onRefresh reads it from CategoryDao or addCategory creates it.
	 */
	private List<Category> localCategories;
	/**
	 * Static, so all instances restore the same value into the refresh header in init; this class
	 * never assigns it.
	 */
	public static long lastRefreshTime;//上次更新时间
	
	private RemmentCategoriesResponse recommendResponse;

	public ChosenView(Context context) {
		super(context);
		init(context);
	}
	
	public ChosenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chosen, this);
		refreshView = (XRefreshView) findViewById(R.id.view_chosen_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// Loading waits for onRefresh or a tap on the hint view, not for the view to appear.
		refreshView.setAutoRefresh(false);
		chosenCategories = new ArrayList<>();
		listView = (ListView) findViewById(R.id.view_chosen_top_list);
		header = new FindChosenHeader(context);
		listView.addHeaderView(header);
		adapter = new ChosenCategoryAdapter(context, chosenCategories);
		listView.setAdapter(adapter);
		hintView = (HintView) findViewById(R.id.view_chosen_hint_view);
		setListeners();
	}
	
	private void setListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				loadCategories();
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				
			}			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long id) {
				// Any tap at position 0 or below returns before the list lookup.
				if(position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getContext(), ChaSubDeActivity.class);
				// position 0 is the header view
				intent.putExtra("channel", (Serializable)chosenCategories.get(position - 1));
				getContext().startActivity(intent);
			}
		});

		hintView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarting the refresh reaches loadCategories through the listener set above.
				refreshView.startRefresh();
			}
		});
		
	}

	private void loadCategories() {
		RequestCallback callback = new RequestCallback() {

			@Override
			public void onStart() {
				// The loading hint appears only when there is nothing to show, so refreshing a
				// filled list keeps its rows visible.
				if(hintView != null && (chosenCategories==null||chosenCategories.size()==0)){
					hintView.showHint(true, context.getString(R.string.net_state_hint_loading));
				}
			}

			@Override
			public void onSuccess(Object object) {
				// A null response leaves the header and rows unchanged but still stops the refresh
				// below.
				if(object != null) {
					recommendResponse = (RemmentCategoriesResponse) object;
					header.setData(recommendResponse.getSelectedremmendcategorylist());
					chosenCategories.clear();
					chosenCategories.addAll(recommendResponse.getSelectedcategorylist());
					adapter.notifyDataSetChanged();
					refreshView.stopRefresh();
					if((chosenCategories==null||chosenCategories.size()==0)){
						hintView.showHint(true, context.getString(R.string.net_state_hint_null));
					}else{
						hintView.setHintVisible(false);
					}
				}
				refreshView.stopRefresh();
			}

			@Override
			public void onFinished() {
				refreshView.stopRefresh();
				// Hides the hint whatever state it was showing.
				hintView.setHintVisible(false);
			}

			@Override
			public void onError(NetError error) {
				refreshView.stopRefresh();
				ToastUtils.show(error.getResponseError());
				hintView.showHint(true, context.getString(R.string.net_state_hint_error));
			}
			
		};
		
		ChosenCategoriesExecutor executor = new ChosenCategoriesExecutor(callback);
		executor.execute();
	}

	@Override
	public void onRefresh() {
		// A list that already has rows is not reloaded here; CategoryDao is read only while
		// localCategories is null or empty.
		if(chosenCategories==null||chosenCategories.size()==0){
			if(localCategories==null||localCategories.size()==0){
				localCategories = CategoryDao.getCategories(context);
				adapter.setSelectedCategories(localCategories);
			}
			refreshView.startRefresh();
		}
	}
	
	/**
	 * No duplicate check: adding the same category twice puts it in the selected set twice.
	 */
	public void addCategory(Category category) {
		if(localCategories == null) {
			localCategories = new ArrayList<Category>();
		}
		localCategories.add(category);
		adapter.setSelectedCategories(localCategories);
		adapter.notifyDataSetChanged();
	}
	
	public void removeCategory(Category category) {
		// Matches on category id with == and removes at most the first match, then returns; an
		// unknown id changes nothing.
		if(localCategories != null && localCategories.size()>0) {
			for(Iterator it=localCategories.iterator();it.hasNext();){
				Category cat = (Category) it.next();
				if(cat.getCategoryid()==category.getCategoryid()){
					it.remove();
					adapter.setSelectedCategories(localCategories);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
