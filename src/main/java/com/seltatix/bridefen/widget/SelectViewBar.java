/*
 * Bar with a select-all toggle and a delete button, both driven by counts passed in from outside.
 * Each view's tag holds its state: the select-all tag is true when the next tap should cancel the
 * selection, and the delete tag holds the selected count. Taps only call the listener, and the bar
 * never changes its own state, so the host must call updateState afterwards.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;

public class SelectViewBar extends LinearLayout {
	
	public interface SelectBarListener{
		void onSelectAll();
		void onCancelSelectAll();
		
		void onDelete(int selectedCount);
	}
	
	private TextView selectAllView;
	private TextView deleteView;
	private SelectBarListener listener;
	private Context context;

	public SelectViewBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public SelectViewBar(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_select_bar, this);
		selectAllView = (TextView) findViewById(R.id.select_bar_all);
		// The starting tags mean nothing is selected, the same tag state updateState(0, 0) sets.
		selectAllView.setTag(false);
		deleteView = (TextView) findViewById(R.id.select_bar_delete);
		deleteView.setTag(0);
		Logger.logDebug("TAG", "initView");
		bindListeners();
	}
	
	private void bindListeners(){
		selectAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCancel = (boolean) selectAllView.getTag();
				if (isCancel) {
					if (listener != null) {
						listener.onCancelSelectAll();
					}
				}else {
					if (listener != null) {
						listener.onSelectAll();
					}
				}
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of zero shows a toast and the listener is not called.
				int selectedCount = (int) deleteView.getTag();
				if(selectedCount == 0){
					ToastUtils.show("请选择删除项!");
				}else {
					if (listener != null) {
						listener.onDelete(selectedCount);
					}
				}
			}
		});
	}

	
	/**
	 * selectedCount 0 is tested first, so updateState(0, 0) shows select-all rather than cancel.
	 * Example: updateState(5, 5) switches to the cancel label with tag true and a delete label
	 * carrying 5. updateState(5, 2) keeps select-all, tag false, and a delete label with 2.
	 */
	public void updateState(int totalCount, int selectedCount){
		if (selectedCount == 0) {
			selectAllView.setText("全选");
			selectAllView.setTag(false);
			// The delete text is grayed only when nothing is selected. The context field saved by
			// the constructors supplies the colors.
			deleteView.setTextColor(context.getResources().getColor(R.color.gray_background));
			deleteView.setText("删除");
			deleteView.setTag(0);
		}else if(selectedCount == totalCount){
			selectAllView.setText("取消全选");
			selectAllView.setTag(true);
			deleteView.setTextColor(context.getResources().getColor(R.color.title_black_text));
			deleteView.setText("删除(" + selectedCount + ")");
			deleteView.setTag(selectedCount);
		}else {
			selectAllView.setText("全选");
			selectAllView.setTag(false);
			deleteView.setTextColor(context.getResources().getColor(R.color.title_black_text));
			deleteView.setText("删除(" + selectedCount + ")");
			deleteView.setTag(selectedCount);
		}
	}
	
	public void reset(){
		updateState(0,0);
	}

	public void setOnSelectBarListener(SelectBarListener l) {
		this.listener = l;
	}

}
