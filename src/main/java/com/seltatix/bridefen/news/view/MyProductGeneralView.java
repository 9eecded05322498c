/*
 * Shows two statistics from a product response, the page view count and the share count, in text
 * views found in an inflated layout. Both constructors inflate the layout first, so setData can be
 * called any time after construction.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.response.ProductDataResponse;

public class MyProductGeneralView extends LinearLayout{

	private TextView scanCountView;
	private TextView shareCountView;

	public MyProductGeneralView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyProductGeneralView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_myproduct_general, this);
		scanCountView = (TextView) findViewById(R.id.myroduct_genera_scan);
		shareCountView = (TextView) findViewById(R.id.myroduct_genera_share);
	}
	
	/**
	 * Needs a response whose statistic data is non-null. The +"" concatenation turns each count
	 * into a String before it reaches setText.
	 */
	public void setData(ProductDataResponse response) {
		scanCountView.setText(response.getStatisticdata().getPageviewcount()+"");
		shareCountView.setText(response.getStatisticdata().getSharedcount()+"");
	}
}
