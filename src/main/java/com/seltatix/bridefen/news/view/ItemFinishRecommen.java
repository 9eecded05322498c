/*
 * Inflates item_match_finish into this LinearLayout and looks up its cover, state, name and time
 * views; no method here fills them, so the layout's own content is what appears.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class ItemFinishRecommen extends LinearLayout {
	private ImageView coverImage;
	private TextView stateText;
	private TextView nameText;
	private TextView timeText;
	
	/**
	 * Only the XML constructor exists, so the view is built by layout inflation.
	 */
	public ItemFinishRecommen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_match_finish, this);
		
		coverImage = (ImageView) findViewById(R.id.item_match_finish_img);
		stateText = (TextView) findViewById(R.id.item_match_finish_state);
		nameText = (TextView) findViewById(R.id.item_match_finish_name);
		timeText = (TextView) findViewById(R.id.item_match_finish_time);
	}
}
