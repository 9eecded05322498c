/*
 * A menu with two QR-code actions that reports the chosen action as a number to a
 * TwoCodeActionListener. setupView inflates the content, shows it through the base class and binds
 * the handlers. Download reports 0 and then closes with the animation; scan reports 1 and leaves
 * the menu open.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BasePopupWindow;

/**
 * 二维码菜单处理
 */
public class TwoCodePopup extends BasePopupWindow {
	

	/** 直接下载作品 */
	private LinearLayout downloadWorksLayout;
	/** 扫描二维码*/
	private LinearLayout scanLayout;
	
	/** 对话框内容 */
	private LinearLayout contentLayout;
	
	/**菜单动作监听器*/
	private TwoCodeActionListener listener;
	
	/**
	 * 构造函数
	 */
	public TwoCodePopup(Context context, LayoutInflater layoutInflater) {
		super(context, layoutInflater);
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupView(View view, Context context) {

		contentLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.popup_twocode_lay, null);
		downloadWorksLayout = (LinearLayout) contentLayout.findViewById(R.id.downloadWorks);
		scanLayout = (LinearLayout) contentLayout.findViewById(R.id.twocodeScan);


		// Width and height are passed as 0 and the last flag as false, leaving the size to the
		// base class.
		super.showView(contentLayout, 0, 0, false);
		bindEvents();
	}

	/** 绑定事件 */
	public void bindEvents() {
		// Installs an empty dismiss listener, which replaces any listener set earlier on this
		// window.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 设置弹出框的消失监听
			@Override
			public void onDismiss() {
				
			}
		});

		// 下载作品
		downloadWorksLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listener != null) {
					// Action 0 is download; the menu closes after the listener returns.
					listener.onAction(0);
				}
				closePopup();
			}
		});
		
		//打开二维码扫描
		
		scanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Action 1 is scan; unlike download, the menu is not closed here.
				if (listener != null) {
					listener.onAction(1);
				}
			}
		});
	}

	/** 关闭菜单 */
	private void closePopup() {
		super.dismissWithAnimation();
	}
	
	public void setListener(TwoCodeActionListener listener) {
		this.listener = listener;
	}

	/** 二维码相关点击动作监听器 */
	public interface TwoCodeActionListener {
		public void onAction(int action);
	}
	
}
