/*
 * Lists contest product groups in a full-width popup and reports the tapped group to a
 * SortListener. The constructor inflates the layout, configures the window and wires the list's
 * click handler, and setGroups supplies the data later. A tap looks up the group by its row
 * position in the list last given to setGroups, reports it and then dismisses.
 */
package com.seltatix.bridefen.news.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ContestGroupAdapter2;
import com.seltatix.bridefen.news.model.Contestproductgroups;

import java.util.List;

public class SortPopup extends PopupWindow {

	private ListView listView;
	private LayoutInflater inflater;
	private ContestGroupAdapter2 adapter;
	/**
	 * Set only by setGroups; row taps index into it, so it must hold the same items as the
	 * adapter's rows.
	 */
	private List<Contestproductgroups> groups;

	/**
	 * 点击事件监听
	 */
	private SortListener listener;

	/**
	 * 设置按下事件监听
	 */
	public void setListener(SortListener listener) {
		this.listener = listener;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface SortListener {
		/**
		 * 获取回调
		 */
		public void OnSortItemClick(Contestproductgroups category);
	}

	public SortPopup(Context context, LayoutInflater inflater) {
		super(context);
		this.inflater = inflater;

		// 设置弹出窗体的View
		View contentView = createContentView();
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty ColorDrawable gives the window a transparent background.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 初始化控件
		initViews(contentView, context);

	}

	@SuppressLint("InflateParams")
	public View createContentView() {
		return inflater.inflate(R.layout.pupup_works_sort, null);
	}

	/**
	 * Only the click handler is bound here; rows appear once setGroups sets an adapter.
	 */
	public void initViews(View popmenu, Context context) {
		listView = (ListView) popmenu.findViewById(R.id.popup_works_sort_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener, a tap does nothing and the popup stays open.
				if (listener != null) {
					listener.OnSortItemClick(groups.get(position));
					dismiss();
				}
			}
		});
	}

	/**
	 * Each call builds a new adapter over the same list that the click handler reads, so row
	 * positions and groups stay in step.
	 */
	public void setGroups(List<Contestproductgroups> groups) {
		this.groups = groups;
		// 加载到Adapter
		this.adapter = new ContestGroupAdapter2(groups);
		listView.setAdapter(adapter);
	}

}
