/*
 * A list section. setData stores a category id and an optional title and replaces the products
 * shown through TimeFreeAdapter in a ListView. The more button opens JournalsNewListActivity with
 * the stored category id and title, so it reflects the most recent setData call.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.JournalsNewListActivity;
import com.seltatix.bridefen.news.adapter.TimeFreeAdapter;
import com.seltatix.bridefen.news.model.Product;

import java.util.ArrayList;

public class JournalsTimeFree extends LinearLayout{

	private TextView moreView;
	private ListView listView;
	private TextView titleView;
	private TimeFreeAdapter adapter;
	/**
	 * Passed to TimeFreeAdapter in init; setData refills this same list in place.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private int categoryId;
	private String title;
	
	public JournalsTimeFree(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public JournalsTimeFree(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.journals_time_free, this);
		moreView = (TextView) findViewById(R.id.timefree_more);
		listView = (ListView) findViewById(R.id.timefree_listview);
		titleView=(TextView) findViewById(R.id.timefree_title);
		adapter = new TimeFreeAdapter(products,context);
		listView.setAdapter(adapter);
		setupListeners();
	}
	
	private void setupListeners(){
		moreView.setOnClickListener(new OnClickListener() {//新品更多游记
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sends 0 and null if setData has not run yet.
				intent.putExtra("remmandcategoryid", categoryId);
				intent.putExtra("title", title);
				intent.setClass(getContext(), JournalsNewListActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	
	public void setData(ArrayList<Product> prouducts, int categoryId, String title){
		this.categoryId = categoryId;
		this.title = title;
		// A null title leaves the title text from the layout, or from an earlier call, in place.
		if(this.title!=null){
			titleView.setText(this.title);
		}
		// Copying keeps the adapter on its own list; an empty argument empties the list view.
		this.products.clear();
		this.products.addAll(prouducts);
		adapter.notifyDataSetChanged();
	}
	
}
