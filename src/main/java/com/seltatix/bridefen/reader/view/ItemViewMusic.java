/*
 * Shows one music row with a checkbox, a title and a size, and reports taps to a listener. bind
 * must run before any tap or any call to setCheckedMusicId, because both read the stored
 * MusicInfo. A tap on the root layout behaves in two ways: on an unchecked row it checks the box
 * and reports the whole MusicInfo; on a row that is already checked it reports only the music URL.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.MusicInfo;

public class ItemViewMusic extends LinearLayout {
	private LinearLayout rootLayout;
	private CheckBox checkBox;
	private TextView nameText;
	private TextView sizeText;

	private OnMusicCheckedListener checkedListener;
	private MusicInfo musicInfo;

	public ItemViewMusic(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public ItemViewMusic(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.zz_item_view_music, this);

		rootLayout = (LinearLayout) findViewById(R.id.item_view_music_root);
		checkBox = (CheckBox) findViewById(R.id.item_view_music_check);
		nameText = (TextView) findViewById(R.id.item_view_music_name);
		sizeText = (TextView) findViewById(R.id.item_view_music_size);
		
		rootLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second tap on a row that is already checked does not uncheck it. It sends the
				// URL instead, while the checkbox stays on.
				if(checkBox.isChecked()) {
					if(checkedListener != null) {
						checkedListener.onMusicUrlSelected(musicInfo.getMusicurl());
					}
				} else {
					checkBox.setChecked(true);
					if(checkedListener != null) {
						checkedListener.onMusicSelected(musicInfo);
					}
				}
			}
		});
	}
	
	public void bind(MusicInfo musicInfo, int selectedMusicId) {
		this.musicInfo = musicInfo;
		nameText.setText(musicInfo.getTitle());
		// The raw size value is shown with an "M" suffix, so a size of 3 displays as "3M".
		sizeText.setText(musicInfo.getSize()+"M");
		// A row is checked only when its id equals the selected id, so passing an id that matches
		// no row, such as -1, leaves every row unchecked.
		if(musicInfo.getId() == selectedMusicId) {
			setChecked(true);
		} else {
			setChecked(false);
		}
	}

	public void setChecked(boolean isChecked) {
		checkBox.setChecked(isChecked);
	}
	
	public void setCheckedMusicId(int selectedMusicId) {
		if(musicInfo.getId() == selectedMusicId) {
			setChecked(true);
		} else {
			setChecked(false);
		}
	}

	public void setOnItemViewMusicCheckedListener(OnMusicCheckedListener listener) {
		checkedListener = listener;
	}

	public interface OnMusicCheckedListener {
		public void onMusicSelected(MusicInfo musicInfo);

		public void onMusicUrlSelected(String url);
	}
}
