/*
 * Shows a ranked product list under a title, with a More link that opens the full popularity list
 * for the same category. setData fills the adapter and stores the category and title that the More
 * click later puts into its intent, so setData must run before More opens anything meaningful.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductRankAdapter;
import com.seltatix.bridefen.news.activity.JournalsPopularityListActivity;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表的自定义View控件
 */
public class PopularityListView extends LinearLayout {

	private List<Product> products;
	private MyListView listView;
	private ProductRankAdapter adapter;
	private TextView titleText;
	private TextView moreText;
	
	private int categoryId;
	private String title;
	
	public PopularityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public PopularityListView(Context context){
		super(context);
		initViews(context);
	}
	private void initViews(Context context){
		
		LayoutInflater.from(context).inflate(R.layout.view_popularity_list, this);
		
		listView = (MyListView) findViewById(R.id.view_popularity_list_view);
		titleText =(TextView)findViewById(R.id.view_popularity_title);
		moreText =(TextView)findViewById(R.id.view_popularity_list_more);
		adapter = new ProductRankAdapter(getContext());
		listView.setAdapter(adapter);
		
		bindListeners();
	}
	
	private void bindListeners(){
		
		moreText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onMoreClick();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	
	/**
	 * A null title leaves the shown title unchanged but is still stored and sent with the More
	 * intent; the list object is handed to the adapter as it is.
	 */
	public void setData(ArrayList<Product> products,int categoryId,String title){
		this.categoryId = categoryId;
		this.title = title;
		if(title != null)
			titleText.setText(title);
		this.products = products;
		adapter.setProducts(this.products);
	}
	
	private void onMoreClick(){
		Intent intent = new Intent();
		// The category id is 0 if setData has never been called.
		intent.putExtra("remmandcategoryid", categoryId);
		intent.putExtra("title", title);
		intent.setClass(getContext(), JournalsPopularityListActivity.class);
		getContext().startActivity(intent);
	}
}
