/*
 * Shows a list of fuzzy search suggestions and passes a tapped suggestion to a TitleBarListener.
 * The keyword arrives through the "search" argument in loadData or later through setKeyword, and
 * either one rebuilds the list in place and notifies the adapter.
 */
package com.seltatix.bridefen.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.FuzzyQueryAdapter;
import com.seltatix.bridefen.news.callback.TitleBarListener;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFuzzyFragment extends BaseContentFragment {
	
	private ListView listView;
	private FuzzyQueryAdapter adapter;
	private List<String> items = new ArrayList<String>();
	
	private String keyword;
	
	private Context context;
	
	public SearchFuzzyFragment() {
	}
	
	public SearchFuzzyFragment(Context context) {
		this.context = context;
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_fuzzy_query_megagame, container, false);
		
		return view ;
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_search_fuzzy_query_fragment_megagame);
		// The no-argument constructor leaves context null, so the host activity is used for the
		// adapter.
		if (context == null) {
			context = getActivity();
		}
		// The adapter must exist before setKeyword is called, because fillFuzzyItems notifies it.
		adapter = new FuzzyQueryAdapter(context,items);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void bindListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes items directly, so items must stay in step with what the
				// adapter shows. With no listener set, a tap does nothing.
				if (listener != null) {
					listener.setTitle(items.get(position));
				}
				
			}
		});
	}

	@Override
	public void loadData() {
		// getArguments() must be non-null, and a blank or missing "search" value leaves the list
		// unchanged.
		String searchKey = getArguments().getString("search");
		if (!StringUtils.isBlank(searchKey)) {
			keyword = searchKey;
			fillFuzzyItems();
		}
	}
	
	public void setKeyword(String key) {
		keyword = key;
		fillFuzzyItems();
	}
	
	private TitleBarListener listener;
	
	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置模糊查找项
	 */
	private void fillFuzzyItems() {
		// Clears first and then adds ten entries numbered 1 to 10, so repeated calls never stack
		// up duplicates.
		items.clear();
		for (int i = 0; i < 10; i++) {
			items.add("模糊查询"+(i+1));
		}
		adapter.notifyDataSetChanged();
	}
}
