/*
 * Fills a grid of person-opus categories with one text cell per category, highlighting the cell
 * whose index equals selectedPosition. The highlighted cell gets a different background and text
 * color, and every other cell gets the normal pair. Both setters only store their value, so the
 * caller has to call notifyDataSetChanged for the grid to redraw.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.PersonOpusShowCategory;

import java.util.List;

public class PersonOpusCategoryAdapter extends BaseAdapter {
	
	private List<PersonOpusShowCategory> categories;
	private Context context;
	
	public PersonOpusCategoryAdapter(Context context, List<PersonOpusShowCategory> categories) {
		super();
		this.context = context;
		this.categories = categories;
	}
	
	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;

		if (convertView == null) {
			holder = new CategoryHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent. The holder is kept as the tag so recycled cells reuse
			// their TextView.
			convertView = inflater.inflate(R.layout.item_gridview_category_person_opus_show_activity,null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		holder.bindPosition(position);
		return convertView;
	}
	
	private class CategoryHolder {

		private TextView textView;
		
		public void initView(View view) {
			textView = (TextView) view.findViewById(R.id.item_tv_gridview_category_person_opus_show_activity);
		}
		
		public void bindPosition(int position) {
			PersonOpusShowCategory category = categories.get(position);
			textView.setText(category.getName());
			// Both branches set the background and the text color, so a recycled cell that was
			// highlighted before goes back to the normal style.
			if (position == selectedPosition) {
				textView.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_btn_bg_day);
				textView.setTextColor(context.getResources().getColor(R.color.view_bg_color_day));
			} else {
				textView.setBackgroundResource(R.drawable.win_comp_personal_opus_show_activity_edit_day);
				textView.setTextColor(context.getResources().getColor(R.color.text_title_color_day));
			}
		}
	}
	
	/**
	 * -1 matches no index, so no cell is highlighted until a position is set.
	 */
	private int selectedPosition = -1;
	
	/**
	 * Any index works, including one beyond the list. An out-of-range value simply highlights
	 * nothing.
	 */
	public void setSelectedPosition(int pSelectedPosition) {
		this.selectedPosition = pSelectedPosition;
	}

	/**
	 * Replaces the reference without notifying. getCount and getView read the new list the next
	 * time the grid asks for them.
	 */
	public void setCategories(List<PersonOpusShowCategory> categories) {
		this.categories = categories;
	}
}
