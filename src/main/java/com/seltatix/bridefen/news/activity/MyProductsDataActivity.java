/*
 * Shows statistics for the product passed in the "product" extra, in two tabs: a general view and
 * a form view. initData requests the data once. On success, the response decides which of two
 * title layouts shows and whether forms are loaded, and the general view is given the response.
 * The radio group switches tabs by toggling view visibility and the purple and white text colors.
 * Both back buttons finish the screen.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductDataResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductDataExecutor;
import com.seltatix.bridefen.news.view.MyProductGeneralView;
import com.seltatix.bridefen.news.view.MyProductsForm;

public class MyProductsDataActivity extends CommonActivity {
	private RadioGroup tabGroup;
	private RadioButton generalTab,formTab;
	private ImageView leftBackButton,leftBackButton2;
	private MyProductGeneralView generalView;
	private MyProductsForm formView;
	private ProductDataResponse dataResponse;
	private Product product;
	private RelativeLayout formTitleLayout,generalTitleLayout;
	@Override
	public int getLayoutId() {
		return R.layout.activity_myproducts_data;
	}

	@Override
	public void initViews() {
		tabGroup=(RadioGroup) findViewById(R.id.tabs_rg_img_myproduct_data);
		generalTab=(RadioButton) findViewById(R.id.tab_generay_myproduct_data);
		formTab=(RadioButton) findViewById(R.id.tab_from_myproduct_data);
		leftBackButton=(ImageView) findViewById(R.id.title_bar_left_myproduct_data);
		leftBackButton2=(ImageView) findViewById(R.id.title_bar_left_myproduct_data_1);
		generalView=(MyProductGeneralView)findViewById(R.id.myproduct_general_view);
		formView=(MyProductsForm)findViewById(R.id.myproduct_form_view);
		formTitleLayout=(RelativeLayout)findViewById(R.id.myproduct_data_title_2);
		generalTitleLayout=(RelativeLayout)findViewById(R.id.myproduct_data_title_1);
		
	}

	@Override
	public void initData() {
		// Needed before the request: its type and id are the request arguments, and its id and
		// product type are reused for loadForms.
		product =(Product) getIntent().getSerializableExtra("product");
		ProductDataExecutor exeDatay=new ProductDataExecutor(new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				if(result!=null){
					dataResponse=(ProductDataResponse)result;
					// When the statistics include form data, the second title layout shows and the
					// form view loads its forms; otherwise only the first title layout shows and
					// no forms are requested.
					if(dataResponse.getStatisticdata().isIncludeform()){
						formTitleLayout.setVisibility(View.VISIBLE);
						generalTitleLayout.setVisibility(View.GONE);
						formView.loadForms(product.getProductid(),product.getProducttype());
					}else{
						formTitleLayout.setVisibility(View.GONE);
						generalTitleLayout.setVisibility(View.VISIBLE);
					}
					generalView.setData(dataResponse);
				}
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(NetError error) {
				
			}
		}, product.getType(),product.getProductid());
		exeDatay.execute();
	}

	@Override
	public void initListeners() {
		leftBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Same action as the first back button.
		leftBackButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Colors come from the refresh library's resources: the checked tab turns purple
				// and the other turns white.
				if (checkedId == R.id.tab_generay_myproduct_data) {
					generalTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.purple));
					formTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
					generalView.setVisibility(View.VISIBLE);
					formView.setVisibility(View.GONE);
				} 
				else if (checkedId == R.id.tab_from_myproduct_data) {
					generalTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.white));
					formTab.setTextColor(getResources().getColor(com.andview.refreshview.R.color.purple));
					generalView.setVisibility(View.GONE);
					formView.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}

}
