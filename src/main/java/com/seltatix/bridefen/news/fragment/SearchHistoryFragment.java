/*
 * Shows the search history with a clear button and passes a tapped entry to a TitleBarListener.
 * loadData fills items with eight numbered entries and only then creates the adapter, so the clear
 * and item clicks depend on loadData having run. Clearing empties items in place and notifies the
 * adapter to redraw.
 */
package com.seltatix.bridefen.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.HistoryRecordAdapter;
import com.seltatix.bridefen.news.callback.TitleBarListener;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  有搜索历史的初始搜索界面
 */
public class SearchHistoryFragment extends BaseContentFragment {
	
	private MyListView historyList;
	private HistoryRecordAdapter adapter;
	private List<String> items = new ArrayList<String>();
	
	private RelativeLayout clearButton;
	
	private String selectedText;
	
	private Context context;
	
	private TitleBarListener listener;
	
	public SearchHistoryFragment() {
	}
	
	public SearchHistoryFragment(Context context,TitleBarListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_init_history_megagame, container, false);
		
		return view ;
	}

	@Override
	public void initView(View view) {
		historyList = (MyListView) view.findViewById(R.id.mylistview_show_history_search_list_search_init);
		clearButton = (RelativeLayout) view.findViewById(R.id.rl_delete_search_history_search_init);
	}

	@Override
	public void loadData() {
		fillHistoryItems();
		// With the no-argument constructor, context is null here, so the host activity backs the
		// adapter.
		if (context == null) {
			context = getActivity();
		}
		adapter = new HistoryRecordAdapter(context, items);
		historyList.setAdapter(adapter);
	}
	
	@Override
	public void bindListeners() {
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this in-memory list is emptied, and a later loadData refills all eight
				// entries.
				items.clear();
				adapter.notifyDataSetChanged();
			}
		});
	    historyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// selectedText is read from the row's TextView, but the listener receives the
				// entry taken from items at the same position.
				TextView tv = (TextView) view.findViewById(R.id.item_tv_history_record_search_init);
				selectedText = tv.getText().toString().trim();
				if (listener != null) {
					listener.setTitle(items.get(position));
				}
			}
		});
	}
	
	/**
	 * 设置搜索历史项选项
	 */
	private void fillHistoryItems() {
		// Starting from an empty list means repeated loadData calls never duplicate entries. Eight
		// entries are added, numbered 1 to 8.
		items.clear();
		for (int i = 0; i < 8; i++) {
			items.add("抽象的艺术家" + (i + 1));
		}
	}

	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}
	
}
