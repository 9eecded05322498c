package com.seltatix.bridefen.news.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatix.bridefen.news.down.DownloadInfo;
import com.seltatix.bridefen.news.view.DownLoadingItem;

/**
 * Rows of running downloads, each a DownLoadingItem, in the order of the task map. The selected
 * state of a row is asked from the listener by row position.
 */
public class DownLoadingAdapter extends BaseAdapter {
	private SparseArray<DownloadInfo> tasks;
	private DownLoadingItem.ItemActionListener listener;
	private boolean editMode = false;

	public DownLoadingAdapter(SparseArray<DownloadInfo> tasks, DownLoadingItem.ItemActionListener listener) {
		super();
		this.tasks = tasks;
		this.listener = listener;
	}

	public void setTasks(SparseArray<DownloadInfo> tasks) {
		this.tasks = tasks;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks == null ? null : tasks.valueAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownLoadingItem item;
		if (convertView == null) {
			item = new DownLoadingItem(parent.getContext());
		} else {
			item = (DownLoadingItem) convertView;
		}
		item.setCheckBoxListener(listener);
		item.bind(tasks.valueAt(position), editMode, listener != null && listener.isPositionSelected(position));
		return item;
	}
}
