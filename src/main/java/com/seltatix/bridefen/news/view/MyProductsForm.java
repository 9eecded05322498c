/*
 * Shows a list of product forms with their total count and opens a form's data screen on tap.
 * Nothing loads at construction. Each loadForms call requests one page, and its success replaces
 * the whole list and the total text, so pages are not accumulated.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductFormAdapter;
import com.seltatix.bridefen.news.activity.MyProductFormDataActity;
import com.seltatix.bridefen.news.request.ProductFormsExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.ProductForm;
import com.seltatix.bridefen.news.model.response.ProductFormResponse;

import java.util.ArrayList;
import java.util.List;

public class MyProductsForm extends LinearLayout {

	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged redraws it.
	 */
	private List<ProductForm> forms = new ArrayList<ProductForm>();
	
	private TextView totalText;
	
	private ListView listView;
	
	private ProductFormAdapter adapter;
	
	private ProductFormResponse formResponse;
	
	public MyProductsForm(Context context) {
		super(context);
		initViews(context);
	}
	
	public MyProductsForm(Context context,AttributeSet attributeSet){
		super(context, attributeSet);
		initViews(context);
	}

	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_myproductsform, this);
		totalText =(TextView)findViewById(R.id.products_form_total);
		
		listView = (ListView) findViewById(R.id.form_product_listview);
		adapter = new ProductFormAdapter(context, forms);
		listView.setAdapter(adapter);
		setupViews();
		bindItemClick(context);
	}
	/**
	 * 加载报表
	 */
	public void loadForms(int index,int pageIndex){
		// The executor gets pageIndex before index, then the fixed values 10 and 1.
		ProductFormsExecutor executor = new ProductFormsExecutor(new RequestCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(Object object) {
				// A null response leaves the previous list and total on screen; a failure only
				// shows a toast.
				if(object != null){
					formResponse = (ProductFormResponse) object;
					forms.clear();
					forms.addAll(formResponse.getFormlist());
					totalText.setText(formResponse.getTotal()+"");
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}
		}, pageIndex, index, 10, 1);
		executor.execute();
		
	}
	
	private void setupViews(){
		
	}
	
	private void bindItemClick(final Context context){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// Sends the tapped form's pair list under "listdata" to the form data screen.
				intent.putExtra("listdata",forms.get(position).getPairlist());
				intent.setClass(context, MyProductFormDataActity.class);
				context.startActivity(intent);
			}
		});	
	}
}
