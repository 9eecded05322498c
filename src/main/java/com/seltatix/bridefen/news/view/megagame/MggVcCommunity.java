/*
 * Shows a grid of community entries with a more link that opens VcCommunityActivity. The grid's
 * adapter is built over the items field. During construction, loadItems appends to that list and
 * then notifies the adapter once, right after the adapter is attached.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.VcCommunityActivity;
import com.seltatix.bridefen.news.adapter.CommunityAdapter;
import com.seltatix.bridefen.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MggVcCommunity extends LinearLayout {

	private List<String> items = new ArrayList<String>();
	private CommunityAdapter communityAdapter;

	/**
	 * Only the XML-inflation constructor exists, so this view is created from a layout rather than
	 * directly in code.
	 */
	public MggVcCommunity(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_mgg_vc_community,
				this);

		findViewById(R.id.vc_community_more).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, VcCommunityActivity.class);
						context.startActivity(intent);
					}
				});

		MyGridView gv = (MyGridView) findViewById(R.id.vc_community_gridview);
		communityAdapter = new CommunityAdapter(context, items);
		gv.setAdapter(communityAdapter);

		loadItems();
	}

	private void loadItems() {
		for (int i = 0; i < 4; i++) {
			items.add("社区测试：" + i);
		}
		communityAdapter.notifyDataSetChanged();
	}
}
