/*
 * Offers three fixed choices in a list and reports the picked one as a 1-based code to a
 * GenderSelectListener. setupView inflates the layout, hands it to the base popup, fills an
 * adapter from loadGenders and then binds events. A pick, the cancel button and dismissal all
 * close the popup through the base dismissWithAnimation.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.GenderAdapter;
import com.seltatix.bridefen.news.base.BasePopupWindow;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class GenderPopup extends BasePopupWindow {

	private LinearLayout contentLayout;
	private TextView cancelButton;

	private MyListView listView;

	/**
	 * Optional; with none set, a pick only closes the popup.
	 */
	private GenderSelectListener listener;
	private List<String> genderNames;
	private GenderAdapter adapter;

	/**
	 * 回调接口
	 * 
	 */
	public interface GenderSelectListener {
		/**
		 * 回调
		 * 
		 * @param gender
		 */
		public void onGenderSelected(Integer gender);
	}

	public GenderPopup(Context context, LayoutInflater layoutInflater) {
		super(context, layoutInflater);
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupView(View rootLayout, Context context) {
		// Inflate
		contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.popup_select_gender, null);

		listView = (MyListView) contentLayout.findViewById(R.id.listview_popup_selectgender);
		cancelButton = (TextView) contentLayout.findViewById(R.id.tv_gender_cancel);

		super.showView(contentLayout, 0, 0, false);

		// init data
		loadGenders();
		// genderNames must be filled before the adapter is built, because the adapter is given
		// this list; mContext comes from the base popup.
		adapter = new GenderAdapter(this.mContext, genderNames);
		listView.setAdapter(adapter);

		bindEvents();

	}

	private void bindEvents() {
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissSelf();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// List positions are zero-based, so one is added: the second row reports 2.
					listener.onGenderSelected(position + 1);
				}
				dismissSelf();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissSelf();
			}
		});
	}

	/**
	 * 加载性别选项
	 */
	private void loadGenders() {
		// Insertion order fixes the reported codes: index 0 reports 1, index 1 reports 2 and index
		// 2 reports 3.
		genderNames = new ArrayList<String>();

		genderNames.add("男");
		genderNames.add("女");
		genderNames.add("团体");

	}

	private void dismissSelf() {
		super.dismissWithAnimation();
	}

	/**
	 * 设置按下事件监听
	 */
	public void setListener(GenderSelectListener listener) {
		this.listener = listener;
	}
}
