/*
 * A reusable row that inflates a title-and-content layout into itself and lets callers fill both
 * text views in one call. Either constructor runs the same inflation, so the row works from code
 * or from XML.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class MyProductItemFormView extends LinearLayout{

	private TextView titleView;
	private TextView contentView;

	public MyProductItemFormView(Context context) {
		super(context);
		initView(context);
	}

	public MyProductItemFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_myproduct_data_form, this);
		titleView = (TextView) findViewById(R.id.item_myroduct_form_data_title_form);
		contentView = (TextView) findViewById(R.id.item_myroduct_form_data_context_form);
	}
	
	/**
	 * Overwrites both texts on every call, so one row can be reused for different data.
	 */
	public void setTitleAndContent(String title, String content) {
		titleView.setText(title);
		contentView.setText(content);
	}
}
