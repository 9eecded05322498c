/*
 * A recommended-products section. setData stores a category id and an optional title and replaces
 * the grid's products. The more button opens JournalsBoutiqueListActivity with that category id
 * and title.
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
import com.seltatix.bridefen.news.activity.JournalsBoutiqueListActivity;
import com.seltatix.bridefen.news.adapter.BoutiqueAdapter;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.MyGridView;

import java.util.ArrayList;

/**
 * 游记页面“精品推荐”部分
 */
public class JournalsBoutiqurRec extends LinearLayout{
	
	private TextView moreView;
	private MyGridView gridView;
	private TextView titleView;
	private BoutiqueAdapter adapter;
	/**
	 * Shared with the adapter, so it is refilled in place and the adapter is then notified.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private int categoryId;
	private String title; 
	
	public JournalsBoutiqurRec(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public JournalsBoutiqurRec(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.journals_boutique_rec, this);
		moreView = (TextView) findViewById(R.id.boutique_more);
		titleView = (TextView) findViewById(R.id.boutique_title);
		gridView = (MyGridView) findViewById(R.id.boutique_gride);
		adapter = new BoutiqueAdapter(getContext(), products);
		gridView.setAdapter(adapter);
		setupListeners();
	}

	public void setData(ArrayList<Product> prouducts, int categoryId, String title){
		this.categoryId = categoryId;
		this.title = title;
		// A null title keeps the text already in titleView, but the stored title field still
		// becomes null and the more button sends it as null.
		if(this.title!=null){
			 titleView.setText(this.title);//设置title
		}
		// Copies the caller's items rather than keeping the caller's list, so later changes to
		// that list do not reach the grid until setData runs again.
		this.products.clear();
		this.products.addAll(prouducts);
		adapter.notifyDataSetChanged();
	}
	
	private void setupListeners(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		moreView.setOnClickListener(new OnClickListener() {//更多游记
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// categoryId is 0 and title is null if setData has not been called.
				intent.putExtra("remmandcategoryid", categoryId);
				intent.putExtra("title", title);
				intent.setClass(getContext(), JournalsBoutiqueListActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
}
