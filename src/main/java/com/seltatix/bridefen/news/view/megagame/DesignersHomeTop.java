/*
 * Header for a designer's home page. init sizes the background image from the screen width at a
 * 750:650 ratio. bind fills the avatar, name, signature, comment and user-type label from a User.
 * Tapping the personal area opens PersonalInforActivity with the user last passed to bind.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.PersonalInforActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.DisplayHelper;

import org.xutils.x;

public class DesignersHomeTop extends LinearLayout {

	private ImageView headView;
	private ImageView bgView;
	private TextView nameView;
	private TextView stateView;
	private TextView signView;
	private TextView wordView;
	private View personalView;
	private User user;
	private int bgHeight;
	private int screenWidth;
	
	public DesignersHomeTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DesignersHomeTop(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_designers_home_top, this);
		personalView = findViewById(R.id.view_designers_home_top_personal);
		headView = (ImageView) findViewById(R.id.view_designers_home_top_head);
		nameView = (TextView) findViewById(R.id.view_designers_home_top_name);
		stateView = (TextView) findViewById(R.id.view_designers_home_top_vcstate);
		signView = (TextView) findViewById(R.id.view_designers_home_top_sign);
		wordView = (TextView) findViewById(R.id.view_designers_home_top_word);
		bgView = (ImageView) findViewById(R.id.desiger_top_bg);
		
		screenWidth=DisplayHelper.getInstance(context).getScreenWidth();
		// The height takes 650/750 of the width, with integer division after the multiply; for
		// example, a 1080 px screen gives 1080*650/750 = 936 px.
		bgHeight=screenWidth*650/750;
		// The layout params are changed in place during construction, before the first layout
		// pass, so the view is first measured at the new size.
		ViewGroup.LayoutParams lp=bgView.getLayoutParams();
		lp.height=bgHeight;
		lp.width=screenWidth;
		
		setupListeners();
	}
	
	/**
	 * 绑定设计师信息数据
	 */
	public void bind(User user){
		this.user = user;
		// The avatar loads through the xUtils image module with circular drawable options built on
		// default_headpic.
		x.image().bind(headView, user.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
		nameView.setText(user.getUsername());
		signView.setText(user.getNote());
		wordView.setText(user.getVccomment());
		// Type 1 shows "普通用户"; every other type value shows "云屏设计者".
		if(user.getType()==1){
			stateView.setText("普通用户");
		}else{
			stateView.setText("云屏设计者");
		}
	}
	
	/**
	 * 监听跳转到个人信息界面上
	 */
	private void setupListeners(){
		personalView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Passes the user stored by bind, which is null if bind has not run yet.
				intent.putExtra("user", user);
				intent.setClass(getContext(), PersonalInforActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
}
