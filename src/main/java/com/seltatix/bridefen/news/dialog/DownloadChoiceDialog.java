/*
 * Small dialog with one tappable option that hands the tap to a LoadManageListener and then closes
 * itself. Its layout and sizing values are left at their defaults.
 */
package com.seltatix.bridefen.news.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.base.BaseDialogFragment;

/**
 * @Title DownloadChoiceDialog
 */
public class DownloadChoiceDialog extends BaseDialogFragment {

	private TextView loadManageView;
	private LoadManageListener listener;
	/**
	 * Callback the host supplies through setListener; the click handler calls it directly, so it
	 * must be set before the option can be tapped.
	 */
	public interface LoadManageListener{
		public void onLoadManage();
	}
	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater inflater, Dialog dialog) {
		dialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.download_choice_layout, null);
		return view;
	}

	@Override
	public void initView(View view) {
		loadManageView = (TextView) view.findViewById(R.id.choice_loadManage);
		
	}

	@Override
	public void loadData() {
	
	}

	@Override
	public void bindListeners() {
		loadManageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog attached.
				listener.onLoadManage();
				dismiss();
			}
		});
	}

	@Override
	public int getAnimationType() {
		return 0;
	}

	@Override
	public int getGravityType() {
		return 0;
	}

	@Override
	public int getWidthType() {
		return 0;
	}

	@Override
	public int getHeightType() {
		return 0;
	}
	/**
	 * A null argument is ignored and the earlier listener, if any, stays in place.
	 */
	public void setListener(LoadManageListener listener) {
		if(listener!=null){
			this.listener = listener;
		}
	}
	
}
