/*
 * Shows one designer category as a titled list. setTitle stores the category, writes its name into
 * the header and requests that category's users. The request callback then fills the users list,
 * refreshes the adapter, and decides whether the whole view and the "more" button are shown.
 * Tapping "more" opens VcDesignersListActivity with the stored category under "type", and tapping
 * a row opens DesignersHomeActivity with that row's user under "user". Call setTitle before either
 * tap can happen, so the extras carry data.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.activity.VcDesignersListActivity;
import com.seltatix.bridefen.news.adapter.TopDesignersAdapter;
import com.seltatix.bridefen.news.model.Designercategorys;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UsersListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignersListExecutor;
import com.seltatix.bridefen.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTitleListview extends LinearLayout {

	// 标题
	private TextView titleView;
	// 更多
	private TextView moreButton;
	// 中间的listView
	private MyListView listView;
	
	private View moreButtonDivider;
	
	private TopDesignersAdapter  adapter;

	// 标题里面的json
	private Designercategorys  category;
	
	/**
	 * This is the same list object given to the adapter in initView. The callback replaces its
	 * contents in place, so a clicked position indexes the user shown in that row.
	 */
	private List<User> users = new ArrayList<>();
	
	public MyTitleListview(Context context) {
		super(context);
		initView(context);
	}

	public MyTitleListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void  initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.item_mgg_designers_win, this);
		titleView =(TextView) findViewById(R.id.item_mgg_designers_win_title);
		moreButton = (TextView)findViewById(R.id.tem_mgg_designers_moreBtn);
		listView = (MyListView) findViewById(R.id.item_mgg_designers_win_listview);
		moreButtonDivider = findViewById(R.id.tem_mgg_designers_moreBtn_down);
		adapter = new TopDesignersAdapter(context, users);
		listView.setAdapter(adapter);
		bindListeners();
	}
	
	private void  bindListeners(){
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", category);
				intent.setClass(getContext(), VcDesignersListActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("user", (Serializable) users.get(position));
				intent.setClass(getContext(), DesignersHomeActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	public void  setTitle(Designercategorys  category){
		this.category = category;
		titleView.setText(category.getName());
		loadUsers(category.getCategoryid());
	}
	
	/**
	 * The "more" button and its divider are shown together only when at least five users came
	 * back: 4 hides both, while 5 or 10 shows both.
	 */
	private void  updateMoreVisibility(int usercount){
		if(usercount >= 5){
			moreButton.setVisibility(View.VISIBLE);
			moreButtonDivider.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
			moreButtonDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The values after the callback are fixed, with category passed second. Nothing happens on
	 * start, finish or error, so a failed request leaves the previous rows and visibility
	 * unchanged.
	 */
	private void  loadUsers(int  category){
		DesignersListExecutor executor = new DesignersListExecutor(new RequestCallback(){
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(Object object) {
				// A null result is ignored entirely. An empty or null user list hides this whole
				// view rather than showing a header with no rows.
				if(object != null){
					UsersListResponse  response = (UsersListResponse) object;
					if(response.getUserlist() != null && response.getUserlist().size() > 0){
						setVisibility(View.VISIBLE);
						updateMoreVisibility(response.getUserlist().size());
						// Clearing before addAll swaps the rows instead of appending them, so a
						// second setTitle call replaces the earlier category's users.
						users.clear();
						users.addAll(response.getUserlist());
						adapter.notifyDataSetChanged();
					} else {
						setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(NetError error) {
				
			}
		}, 1, category, 10, 1);
		executor.execute();
	}
}
