/*
 * Shows a section of journal categories in a grid, under an ad banner sized to the screen width.
 * The grid's adapter is built over this view's own list. setData refills that list in place and
 * then notifies the adapter. Tapping a cell opens the category list screen for that one category.
 * Tapping the more text opens the category overview screen with the whole current list.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.JournalsTypeActivity;
import com.seltatix.bridefen.news.activity.JournalsTypeListActivity;
import com.seltatix.bridefen.news.adapter.JournalClassifyAdapter;
import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.ArrayList;

public class JournalsTypeOfRead extends LinearLayout {
	private TextView moreText;
	private GridView typeGrid;
	/**
	 * Owned by this view and shared with the adapter. It is only cleared and refilled, never
	 * reassigned, so the adapter's reference stays valid.
	 */
	private ArrayList<JournalClassify> journalClassifies = new ArrayList<JournalClassify>();
	private JournalClassifyAdapter adapter;
	private ImageView adImage;
	public JournalsTypeOfRead(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	public JournalsTypeOfRead(Context context) {
		super(context);
		 initView(context);
	}
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.journal_typeofread, this);
		moreText = (TextView) findViewById(R.id.typeread_more);
		typeGrid = (GridView) findViewById(R.id.typeread_grideview);
		adImage=(ImageView) findViewById(R.id.Journals_ad_view);
		// The params are changed in place before the first layout, so no setLayoutParams call
		// follows. The cast needs the inflated layout to give the image LinearLayout params.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
		// Ad banner is full screen width with a 16:9 aspect ratio
		int screenWidth = DisplayHelper.getInstance(getContext()).getScreenWidth();
		// Integer division rounds down: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels
		// of height.
		params.height = screenWidth * 9 / 16;
		params.width = screenWidth;
		adImage.setBackgroundResource(R.drawable.advccx);
		adapter = new JournalClassifyAdapter(journalClassifies);
		typeGrid.setAdapter(adapter);
		initListeners(context);
	}
	private void initListeners(final Context context) {
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent intent = new Intent(getContext(), JournalsTypeListActivity.class);
				// The position indexes the same list the adapter draws, so it matches the tapped
				// cell once setData has notified the adapter.
				intent.putExtra("JournalClassify", (Parcelable) journalClassifies.get(position));
				getContext().startActivity(intent);
			}
		});
		moreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JournalsTypeActivity.class);
				 // This uses the context passed at construction, and the next line casts it to an
				 // Activity, so the view must be built with an Activity context.
				 intent.putParcelableArrayListExtra("JournalClassifys", journalClassifies);
				((Activity) context).startActivity(intent);
			}
		});
	}
	
	/**
	 * Copies the items into the held list rather than keeping the caller's list, so later changes
	 * to the argument don't reach the grid.
	 */
	public void setData(ArrayList<JournalClassify> journalClassifies) {
		this.journalClassifies.clear();
		this.journalClassifies.addAll(journalClassifies);
		adapter.notifyDataSetChanged();
	}
}
