/*
 * Adapter for a two-column grid of Product cards in R.layout.item_mgg_des_colle_proudction, with
 * the views cached in a holder tag. The constructor derives a square icon size from the screen
 * width, and the holder applies it once at inflation. Binding loads the cover and a circular
 * avatar and writes the title, author, view count, creation time and a type badge. getCount caps
 * the grid at four cells.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.List;

import org.xutils.x;

public class ProductionGridAdapter extends BaseAdapter {

	private List<Product> products;
	
	private int itemSize;
	
	public ProductionGridAdapter(Context context, List<Product> products) {
		super();
		this.products = products;
		// Two columns with 15dp of margin on each side: a 1080 px screen at density 3 gives (1080
		// - 90) / 2 = 495 px, and integer division drops any odd pixel.
		itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 15 * 2)) / 2;
	}

	// Shows at most four items
	@Override
	public int getCount() {
		// Ten products give 4, two give 2 and null gives 0, so only the first four products are
		// ever bound.
		if (products == null || products.size() <= 4) {
			return products == null ? 0 : products.size();
		}else {
			return 4;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductionGridHolder holder;
		if (convertView == null) {
			// A holder is created only for a fresh view, so the icon resizing in initView runs
			// once per row view.
			holder = new ProductionGridHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mgg_des_colle_proudction, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ProductionGridHolder) convertView.getTag();
		}
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	private class ProductionGridHolder{
		
		private ImageView iconView;
		private ImageView textTypeView;
		private ImageView headView;
		private TextView nameView;
		private TextView userNameView;
		private TextView numView;
		private TextView timeView;
		
		public void initView(View root) {
			iconView = (ImageView) root.findViewById(R.id.item_mgg_colle_proudction_icon);
			LayoutParams params = iconView.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			
			nameView = (TextView) root.findViewById(R.id.item_mgg_colle_proudction_name);
			userNameView = (TextView) root.findViewById(R.id.item_mgg_colle_proudction_user_name);
			numView = (TextView) root.findViewById(R.id.item_mgg_colle_proudction_num);
			timeView = (TextView) root.findViewById(R.id.item_mgg_colle_proudction_time);
			textTypeView = (ImageView) root.findViewById(R.id.tem_mgg_colle_proudction_textType);
			headView = (ImageView) root.findViewById(R.id.item_mgg_colle_proudction_head);
		}
		
		public void bindProduct(Product product){
			x.image().bind(iconView, product.getIconurl(), ImageOptionsFactory.drawableOptions(
					R.drawable.vc_def_bg_digest).build());
			x.image().bind(headView, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(
					R.drawable.default_headpic, true).build());
			
			nameView.setText(product.getTitle());
			userNameView.setText(product.getUsername());
			// Concatenating with an empty string makes the argument a String, so setText shows the
			// number as text.
			numView.setText(product.getPageviewcount() + "");
			timeView.setText(product.getCreatetime());
			
			// Type 1 gets the html badge and type 2 the dmm badge. Other types show no badge.
			if (product.getProducttype() == 1) {
				textTypeView.setImageResource(R.drawable.html2x);
			}else if (product.getProducttype() == 2) {
				textTypeView.setImageResource(R.drawable.dmm2x);
			}else {
				// Clearing the badge matters because a recycled view may still hold one from a
				// previous product.
				textTypeView.setImageDrawable(null);
			}
			
		}

	}

}
