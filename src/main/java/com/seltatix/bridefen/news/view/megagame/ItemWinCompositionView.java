/*
 * Inflates one entry layout with a cover image, title, avatar and author name, and keeps
 * references to those four child views; nothing in the class writes to them after init.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;

public class ItemWinCompositionView extends RelativeLayout {

	private ImageView coverView;
	private TextView titleView;
	private ImageView avatarView;
	private TextView authorView;

	/**
	 * All three constructors share init, so the layout is inflated however the view is created:
	 * from XML with or without a style, or from code.
	 */
	public ItemWinCompositionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ItemWinCompositionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ItemWinCompositionView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// Inflating with this as the root attaches the layout's content as children of this
		// RelativeLayout.
		LayoutInflater.from(context).inflate(R.layout.item_view_composition_vc_opus_win_entry, this);
		coverView = (ImageView) findViewById(R.id.iv_item_composition_vc_opus_win_entry);
		titleView = (TextView) findViewById(R.id.tv_item_composition_vc_opus_win_entry);
		avatarView = (ImageView) findViewById(R.id.iv_item_header_pic_composition_vc_opus_win_entry);
		authorView = (TextView) findViewById(R.id.tv_author_name_composition_vc_opus_win_entry);
	}
	
	
}
