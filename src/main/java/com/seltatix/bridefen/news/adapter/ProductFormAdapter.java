/*
 * Lists product form submissions. Each row shows the form's creation time, plus the title and
 * value of the first entry in its pair list. getView creates a FormHolder and a row only when no
 * view is recycled, and stores the holder in the tag. Binding reads the outer forms list by
 * position.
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
import com.seltatix.bridefen.news.model.ProductForm;

import java.util.List;

public class ProductFormAdapter extends BaseAdapter {

	private List<ProductForm> forms;

	private Context context;

	public ProductFormAdapter(Context context, List<ProductForm> forms) {
		this.context = context;
		this.forms = forms;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows.
		return forms == null ? 0 : forms.size();
	}

	@Override
	public Object getItem(int position) {
		return forms == null ? null : forms.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FormHolder holder = null;
		if (convertView == null) {
			holder = new FormHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_myproduct_form, null);
			// Setting the tag before initView is harmless because the holder is the same object
			// and is filled right after.
			convertView.setTag(holder);
			holder.initView(convertView);
		} else {
			holder = (FormHolder) convertView.getTag();
		}

		holder.bindForm(position);

		return convertView;
	}

	public class FormHolder {

		TextView titleText;
		TextView timeText;
		TextView contentText;

		public void initView(View view) {
			titleText = (TextView) view.findViewById(R.id.myproduct_form_title);
			timeText = (TextView) view.findViewById(R.id.myproduct_form_time);
			contentText = (TextView) view.findViewById(R.id.myproduct_form_content);
		}

		/**
		 * Each form needs a non-empty pair list. Only entry 0 is shown, and an empty list makes
		 * get(0) throw IndexOutOfBoundsException.
		 */
		public void bindForm(int position) {

			timeText.setText(forms.get(position).getCreatetime());
			titleText.setText(forms.get(position).getPairlist().get(0).getTitle());
			contentText.setText(forms.get(position).getPairlist().get(0).getValue());
		}

	}

}
