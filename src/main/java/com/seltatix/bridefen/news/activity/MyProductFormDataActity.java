/*
 * Shows a product's form answers as a vertical stack of title and value rows, read from the
 * "listdata" intent extra. A back button closes the screen. The rows are built once in initData
 * and never change afterwards.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.FormsdataInfo;
import com.seltatix.bridefen.news.view.MyProductItemFormView;

import java.util.ArrayList;

public class MyProductFormDataActity extends CommonActivity {
	private ImageView backButton;
	private LinearLayout rootLayout;
	private ArrayList<FormsdataInfo> formDatas;
	@Override
	public int getLayoutId() {
		return R.layout.activity_myroduct_form_data;
	}

	@Override
	public void initViews() {
		backButton=(ImageView)findViewById(R.id.title_bar_left_myproduct_form_data);
		rootLayout=(LinearLayout)findViewById(R.id.root_form_myproduct);
	}

	@Override
	public void initData() {
		// The extra must be present and hold FormsdataInfo entries; each entry becomes one
		// MyProductItemFormView, added under rootLayout in list order.
		formDatas=(ArrayList<FormsdataInfo>) getIntent().getSerializableExtra("listdata");
		for(int i=0;i<formDatas.size();i++){
			MyProductItemFormView itemFormView=new MyProductItemFormView(this);
			itemFormView.setTitleAndContent(formDatas.get(i).getTitle(), formDatas.get(i).getValue());
			rootLayout.addView(itemFormView);
		}
		
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
