/*
 * Lists MusicInfo entries as ItemViewMusic rows, binding each row with the shared selectedMusicId
 * so the row can compare itself against the selected track.
 */
package com.seltatix.bridefen.reader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltatix.bridefen.news.model.MusicInfo;
import com.seltatix.bridefen.reader.view.ItemViewMusic;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

	private List<MusicInfo> musics;
	/**
	 * Defaults to 0. setSelectedMusicId does not notify, so callers must refresh the list to
	 * redraw.
	 */
	private int selectedMusicId;
	
	/**
	 * Handed to a row only when that row is created, so it must be set before the list first draws
	 * its rows.
	 */
	private ItemViewMusic.OnMusicCheckedListener listener;
	
	public void setOnItemCheckedListener(ItemViewMusic.OnMusicCheckedListener listener) {
		this.listener = listener;
	}
	
	public void setMusics(List<MusicInfo> musics) {
		this.musics = musics;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return musics == null ? 0 : musics.size();
	}

	@Override
	public Object getItem(int position) {
		return musics == null ? null : musics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewMusic item;
		// Rows are ItemViewMusic instances themselves, so a recycled convertView is cast back
		// directly instead of being read from a tag.
		if(convertView == null) {
			item = new ItemViewMusic(parent.getContext());
			item.setOnItemViewMusicCheckedListener(listener);
		}else {
			item = (ItemViewMusic)convertView;
		}
		item.bind(musics.get(position), selectedMusicId);
		return item;
	}

	public void setSelectedMusicId(int selectedMusicId) {
		this.selectedMusicId = selectedMusicId;
	}

}
