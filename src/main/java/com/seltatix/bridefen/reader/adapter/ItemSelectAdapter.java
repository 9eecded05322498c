/*
 * List adapter over one Album's photos, where each row is an ItemSelectImg tagged with its
 * position. setGroup swaps the album and refreshes the list. isItemLoaded finds a row by that tag
 * to report whether its image has loaded.
 */
package com.seltatix.bridefen.reader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.view.ItemSelectImg;

public class ItemSelectAdapter extends BaseAdapter {

	private Album group;

	public void setGroup(Album group) {
		this.group = group;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no group set, the list is empty, and getItem returns null.
		return group == null ? 0 : group.getPhotoCount();
	}

	@Override
	public Object getItem(int position) {
		return group == null ? null : group.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView only runs when getCount > 0, which needs a non-null group. The position tag lets
		// isItemLoaded find the row.
		if (convertView == null)
			convertView = new ItemSelectImg(parent.getContext());

		((ItemSelectImg) convertView).setItem(group.getPhotoAt(position));
		convertView.setTag(position);

		return convertView;
	}

	/**
	 * This needs setGroup to have been called first, because it reads group with no null check.
	 */
	public String getItemPath(int position) {
		return group.getPhotoAt(position).getPath();
	}
	
	public boolean isItemLoaded(View parent, int position){
		
		// findViewWithTag compares tags with equals, so the boxed position matches the Integer tag
		// set in getView. A row that is detached or recycled to another position gives null, which
		// counts as not loaded.
		ItemSelectImg item = (ItemSelectImg) parent.findViewWithTag(position);
		if(item==null) return false;
		else return item.loaded;
	}

}
