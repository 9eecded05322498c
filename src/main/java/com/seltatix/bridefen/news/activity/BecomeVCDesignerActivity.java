/*
 * Drives a multi-step panel flow on one screen: five layouts sit in the same view, and switchStep
 * shows exactly one of them for steps 1 to 5. The buttons advance the flow from the become panel
 * (step 3) to the password panel (step 4), to the contact panel (step 5) and back to the designer
 * panel (step 1), and each click also sets the matching title text. Which panel shows before any
 * click is decided by the layout file. A ContestAd built in initData from the publicity link's
 * text lets that link open the page in HtmlActivity.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.ContestAd;
import com.seltatix.bridefen.util.Logger;

public class BecomeVCDesignerActivity extends CommonActivity
{
	
	//标题
	private ImageView backImage;
	/**
	 * Title text that each step's click handler rewrites, so it tracks the visible panel.
	 */
	private TextView titleText;
	//成为设计者
	private LinearLayout  becomeLayout;
	//加入按钮
	private TextView becomeButton;
	//VC设计者
	private LinearLayout vcDesignerLayout;
	//设置联系方式
	private RelativeLayout connectionLayout;
	//设置联系方式完成按钮
	private TextView connectionCompleteButton;
	//手机输入框
	private RelativeLayout phoneLayout;
	//下一步按钮
	private TextView phoneNextButton;
	//密码输入框
	private RelativeLayout passwordLayout;
	//下一步按钮
	private TextView passwordNextButton;
	//宣传链接地址
	private TextView addressText;
	//广告
	private ContestAd contestAd;
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_becomevcdesigner;
	}
	
	@Override
	public void initViews()
	{
		backImage = (ImageView)findViewById(R.id.becomevc_des_title_bar_back);
		titleText = (TextView)findViewById(R.id.becomevc_des_title_bar_name);
		titleText.setText("成为VC设计者");
		//VCdesigner
		vcDesignerLayout = (LinearLayout)findViewById(R.id.vcdesigner_layout);
		becomeLayout = (LinearLayout)findViewById(R.id.becomevcdesigner_layout);
		becomeButton = (TextView)findViewById(R.id.becomevc_btn);
		connectionLayout = (RelativeLayout)findViewById(R.id.setconnextion_layout);
		connectionCompleteButton = (TextView)findViewById(R.id.connection_complete_btn);
		phoneLayout = (RelativeLayout)findViewById(R.id.bindphone_phonenum_layout);
		phoneNextButton = (TextView)findViewById(R.id.bindphone_next_btn);
		passwordLayout = (RelativeLayout)findViewById(R.id.bindphone_setpassword_layout);
		passwordNextButton = (TextView)findViewById(R.id.setpassword_next_btn);
		addressText = (TextView)findViewById(R.id.publicity_layout_adress);
		
	}
	
	@Override
	public void initData()
	{
		// The ad is built from the address view's current text, so initData must run after
		// initViews has found addressText; type 0 is the only type the click handler opens.
		contestAd = new ContestAd();
		contestAd.setType(0);
		contestAd.setHtmlurl(addressText.getText().toString());
		contestAd.setName("云屏");
	}

	@Override
	public void initListeners()
	{
		addressText.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// contestAd is null until initData runs, and a click before that does nothing.
				if (contestAd != null)
				{
					// Only type 0 opens HtmlActivity with the html_url and html_name extras; any
					// other type is ignored.
					if (contestAd.getType() == 0) {
						Intent intent = new Intent();
						intent.putExtra("html_url", contestAd.getHtmlurl());
						intent.putExtra("html_name", contestAd.getName());
						intent.setClass(BecomeVCDesignerActivity.this, HtmlActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		becomeButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Joining moves to step 3, the phone panel; steps 3 and 4 share the same title.
				switchStep(3);
				titleText.setText("绑定手机号");
			}
		});
		
		
		phoneNextButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// From the phone panel to the password panel (step 4).
				switchStep(4);
				titleText.setText("绑定手机号");		
			}
		});
		
		passwordNextButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// From the password panel to the contact panel (step 5).
				switchStep(5);
				titleText.setText("设置联系方式");				
			}
		});
		
		
		connectionCompleteButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Completing the contact step returns to step 1, the designer panel, closing the
				// cycle.
				switchStep(1);
				titleText.setText("成为VC设计者");		
			}
		});
		
		backImage.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
	
		
	}
	
	/**
	 * 
	 * @Description: 步骤的切换
	 * @param step 第几步
	 */
	public void switchStep(int step)
	{
		// Every case sets all five panels explicitly, so the result never depends on the previous
		// step; for example switchStep(4) leaves only passwordLayout visible. Values outside 1 to
		// 5 leave every panel as it was.
		switch (step)
		{
			case 1:
			{
				passwordLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				connectionLayout.setVisibility(View.GONE);
				becomeLayout.setVisibility(View.GONE);
				vcDesignerLayout.setVisibility(View.VISIBLE);
				break;
			}
			case 2:
			{

				passwordLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				connectionLayout.setVisibility(View.GONE);
				becomeLayout.setVisibility(View.VISIBLE);
				vcDesignerLayout.setVisibility(View.GONE);
				break;
			}
			case 3:
			{
				passwordLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.VISIBLE);
				connectionLayout.setVisibility(View.GONE);
				becomeLayout.setVisibility(View.GONE);
				vcDesignerLayout.setVisibility(View.GONE);
				break;
			}
			case 4:
			{
				passwordLayout.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				connectionLayout.setVisibility(View.GONE);
				becomeLayout.setVisibility(View.GONE);
				vcDesignerLayout.setVisibility(View.GONE);
				break;
			}
			case 5:
			{
				passwordLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				connectionLayout.setVisibility(View.VISIBLE);
				becomeLayout.setVisibility(View.GONE);
				vcDesignerLayout.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Logs the destroy callback under the activity's name tag.
		Logger.logDebug("BecomeVCDesignerActivity", "onDestroy");
	}
}
