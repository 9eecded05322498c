/*
 * A new-products section with a grid and a more button: setData replaces the grid's contents, and
 * the more button opens JournalsBoutiqueListActivity without any extras.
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
 * 游记首页下新品推荐
 */
public class JournalsNewProductRec extends LinearLayout{

	private TextView moreView;
	private MyGridView gridView;
	private BoutiqueAdapter adapter;
	private ArrayList<Product> products = new ArrayList<Product>();
	
	/**
	 * Only the XML constructor exists, so the view can be inflated from a layout but not built
	 * with a context alone.
	 */
	public JournalsNewProductRec(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.journals_newproduct_rec, this);
		moreView = (TextView) findViewById(R.id.newpro_more);
		gridView = (MyGridView) findViewById(R.id.newpro_gride);
		adapter = new BoutiqueAdapter(getContext(), products);
		gridView.setAdapter(adapter);
		setupListeners();
	}
	
	public void setData(ArrayList<Product> prouducts){
		// Clears and then copies into the list the adapter holds, so the adapter sees the new
		// items on notifyDataSetChanged; an empty argument empties the grid.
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
		moreView.setOnClickListener(new OnClickListener() {//查看更多
			
			@Override
			public void onClick(View v) {
				// No category id or title is added here, unlike the boutique section's more
				// button.
				Intent intent = new Intent();
				intent.setClass(getContext(), JournalsBoutiqueListActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
}
