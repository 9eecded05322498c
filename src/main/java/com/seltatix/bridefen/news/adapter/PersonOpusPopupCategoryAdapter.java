/*
 * Fills the category grid in a popup, one text cell per person-opus category, with the cell at
 * selectedPosition highlighted. The selected index comes in through the constructor and can be
 * changed later with setSelectedPosition, which does not redraw the grid by itself. Each bind sets
 * the background and text color of the cell, so recycled cells never keep an old highlight.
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

public class PersonOpusPopupCategoryAdapter extends BaseAdapter {
	
	private List<PersonOpusShowCategory> categories;
	private Context context;
	
	public PersonOpusPopupCategoryAdapter(Context context, List<PersonOpusShowCategory> categories, int selectedPosition) {
		super();
		this.context = context;
		this.categories = categories;
		// The field initializer that sets -1 runs before this constructor body, even though it
		// appears later in the class, so the value passed in here is the one that takes effect.
		this.selectedPosition = selectedPosition;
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
		PopupCategoryHolder holder;

		if (convertView == null) {
			holder = new PopupCategoryHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_gridview_popup_category_person_opus_show_activity,null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PopupCategoryHolder) convertView.getTag();
		}
		holder.bindPosition(position);
		return convertView;
	}
	
	private class PopupCategoryHolder {

		private TextView textView;
		
		/**
		 * Stores the index of the last bind. No code here reads it.
		 */
		@SuppressWarnings("unused")
		private int position;
		
		public void initView(View view) {
			textView = (TextView) view.findViewById(R.id.item_tv_gridview_popup_category_person_opus_show_activity);
		}
		
		public void bindPosition(int position) {
			this.position = position;
			PersonOpusShowCategory category = categories.get(position);
			textView.setText(category.getName());
			// A cell is highlighted only on an exact index match. For example, with
			// selectedPosition 2 only the third cell gets the selected background and color.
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
	 * -1 means no cell is highlighted. The constructor always overwrites it.
	 */
	private int selectedPosition = -1;
	
	public void setSelectedPosition(int pSelectedPosition) {
		this.selectedPosition = pSelectedPosition;
	}

}
