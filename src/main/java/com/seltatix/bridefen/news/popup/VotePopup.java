/*
 * A vote dialog holding a phone number that can be tapped to open the dialer. setupView inflates
 * the layout, sizes the dialog to the screen width less 50 dp and half that height, and binds the
 * phone row. The number dialled is whatever the phone text view shows at the moment of the tap.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.util.DisplayHelper;

/**
 * 投票
 */
public class VotePopup extends BasePopupWindow {
	
	
	/** 其他信息对话 */
	private RelativeLayout voteLayout;
	/** 电话*/
	private LinearLayout phoneLayout;
	/** 电话号码*/
	private TextView phoneText;
	
	private Context popupContext;
	
	private int popupWidth;
	
	/**
	 * 构造函数
	 */
	public VotePopup(Context context, LayoutInflater layoutInflater) {
		super(context, layoutInflater);
		popupContext = context;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void setupView(View rootView, Context context) {
		voteLayout = (RelativeLayout) layoutInflater.inflate(R.layout.popupwindow_desproduct_vote, null);
	
		phoneLayout = (LinearLayout) voteLayout.findViewById(R.id.pop_desproduct_phone);
		phoneText=(TextView) voteLayout.findViewById(R.id.phonenum_vote_pop);
		int screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		popupWidth = screenWidth - DisplayHelper.dpToPx(context, 50);
		// Height is half the width: if the 50 dp margin comes to 150 px on a 1080-px-wide screen,
		// the dialog is 930 by 465 px.
		super.showView(voteLayout, popupWidth, popupWidth/2, true);
		
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call; the text is read at tap time.
				Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneText.getText().toString()));
				popupContext.startActivity(intent);
			}
		});
		
		// An empty listener, so closing the dialog has no side effects.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 设置弹出框的消失监听
			@Override
			public void onDismiss() {
				
			}
		});
	}

}
