/*
 * A small drop-down for choosing how journals are sorted, with two entries. The entry whose text
 * equals the current choice is shown in the highlight color and the other in gray; tapping either
 * reports a fixed label and its position to the ChoiceListener and closes the menu. The window
 * wraps its content, takes focus, ignores outside touches and uses the menu animation style.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

/**
 * 指刊分类
 */
public class JournalTypePopup extends PopupWindow {

	/** 数据监听 */
	private ChoiceListener listener;

	
	/** 布局生成器 */
	private LayoutInflater inflater;
	/** 弹出菜单当前项 */
	private String currentChoice;

	public JournalTypePopup(Context context, LayoutInflater inflater, String currentChoice) {
		super(context);
		this.inflater = inflater;
		this.currentChoice = currentChoice;
		View view = createView();

		setContentView(view); // 设置PopupView视图内容
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent background, which older platform versions need before the window will
		// handle the back key.
		setBackgroundDrawable(new ColorDrawable());

		// 设置动画
		setAnimationStyle(R.style.anim_popup_menu);

		setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
		// With the window focusable and outside touches not handled, a tap outside does not close
		// it.
		setOutsideTouchable(false); // 无法响应屏幕外的触摸动作
		bindViews(view, context);
	}

	@SuppressLint("InflateParams")
	public View createView() {
		return inflater.inflate(R.layout.pupup_journals_type, null);
	}

	public void bindViews(View view, Context context) {
		
		TextView popup_journals_type_new = (TextView) view.findViewById(R.id.popup_journals_type_new);
		TextView popup_journals_type_hot = (TextView) view.findViewById(R.id.popup_journals_type_hot);
		//判断当前选项
		if(currentChoice.equals(popup_journals_type_new.getText().toString())){
			popup_journals_type_new.setTextColor(context.getResources().getColor(R.color.title_purple_text));
		}else{
			popup_journals_type_new.setTextColor(context.getResources().getColor(R.color.context_gray_text));
		}
		if(currentChoice.equals(popup_journals_type_hot.getText().toString())){
			popup_journals_type_hot.setTextColor(context.getResources().getColor(R.color.title_purple_text));
		}else{
			popup_journals_type_hot.setTextColor(context.getResources().getColor(R.color.context_gray_text));
		}
		//设置点击事件
		popup_journals_type_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					// Reports a fixed literal and position, not the view's text; position 0 is the
					// newest entry and 1 the most popular.
					listener.onChoiceClick("最新", 0);
				}
				// Closes whether or not a listener is set.
				dismiss();
			}
		});
		
		popup_journals_type_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onChoiceClick("最热", 1);
				}
				dismiss();
			}
		});
	}

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}
	

	/**
	 * 弹出菜单选项数据监听器
	 * 
	 */
	public interface ChoiceListener {
		/**
		 * 当被Item被点击时触发
		 * 
		 * @param value
		 *            选择的菜单项
		 * @param position
		 *            所处位置
		 */
		public void onChoiceClick(String value, int position);

	}

}
