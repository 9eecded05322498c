package com.seltatix.bridefen.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.news.view.DownLoadItem;

import java.util.List;

/**
 * Rows of finished downloads, each a DownLoadItem. The checked state of a row is asked from the
 * listener by row position.
 */
public class DownLoadAdapter extends BaseAdapter {
	private List<TaskInfo> tasks;
	private DownLoadItem.CheckListener listener;
	private boolean editMode = false;

	public DownLoadAdapter(List<TaskInfo> tasks, DownLoadItem.CheckListener listener) {
		super();
		this.tasks = tasks;
		this.listener = listener;
	}

	public void setTasks(List<TaskInfo> tasks) {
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
		return tasks == null ? null : tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownLoadItem item;
		if (convertView == null) {
			item = new DownLoadItem(parent.getContext());
		} else {
			item = (DownLoadItem) convertView;
		}
		item.setCheckBoxListener(listener);
		item.bind(tasks.get(position), editMode, listener != null && listener.isPositionSelected(position));
		return item;
	}
}
