/*
 * Adapter that feeds a list of Product entries into rows of R.layout.item_boutique_list and reuses
 * each row through a BoutiqueHolder stored as the view's tag. The constructor computes one square
 * cover size from the screen width. The holder applies that size to the cover and to the height of
 * a linear block when a row is first inflated, and bindProduct then fills images and text for each
 * position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.ArrayList;

import org.xutils.x;

public class BoutiqueListAdapter extends BaseAdapter {
	
	private Context context;
	
	private ArrayList<Product> products;
	
	private int itemWidth;
	private int itemHeight;
	
	public BoutiqueListAdapter(ArrayList<Product> products, Context context) {
		this.products = products;
		this.context = context;
		// Three columns with four 10dp gaps: on a 1080 px screen at density 3, 40dp is 120 px, so
		// (1080 - 120) / 3 = 320 px per side. The size is fixed here and does not follow later
		// width changes.
		itemWidth = (DisplayHelper.getInstance(this.context).getScreenWidth() - DisplayHelper.dpToPx(this.context, 10 * 4)) / 3;
		itemHeight = itemWidth;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; otherwise position must lie in 0..size-1.
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoutiqueHolder holder;
		if (convertView == null) {
			// Only a fresh row is inflated and given a holder, so findViewById and sizing run once
			// per row view; recycled rows get their holder back from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_boutique_list, null);
			holder = new BoutiqueHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else{
			holder = (BoutiqueHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the previous
		// product's content.
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	public class BoutiqueHolder{
		
		private ImageView avatarImage;
		private TextView titleView;
		private TextView nameView;
		private TextView freeView;
		private TextView descView;
		
		private ImageView coverImage;
		
		public void init(View root){
			coverImage = (ImageView) root.findViewById(R.id.boutique_list_imag);
			// The existing params object is changed in place before the row is laid out, so the
			// new size applies at first layout without a setLayoutParams call.
			LayoutParams coverParams = coverImage.getLayoutParams();
			coverParams.width = itemWidth;
			coverParams.height = itemHeight;
			LinearLayout lineLayout = (LinearLayout) root.findViewById(R.id.boutique_list_linear);
			LayoutParams layoutParams = lineLayout.getLayoutParams();
			layoutParams.height = itemHeight;
			avatarImage = (ImageView) root.findViewById(R.id.boutique_list_headview);
			titleView = (TextView) root.findViewById(R.id.boutique_list_title);
			nameView = (TextView) root.findViewById(R.id.boutique_list_name);
			freeView = (TextView) root.findViewById(R.id.boutique_list_free);
			descView = (TextView) root.findViewById(R.id.boutique_list_desc);
		}
		
		public void bindProduct(Product product){
			
			x.image().bind(avatarImage, product.getUsericonurl(), ImageOptionsFactory.drawableOptions(
					R.drawable.default_headpic).build());
			
			x.image().bind(coverImage, product.getIconurl(), ImageOptionsFactory.drawableOptions(
					R.drawable.vc_def_bg_digest).build());
			
			titleView.setText(product.getTitle());
			nameView.setText(product.getUsername());
			freeView.setText("0000");
			descView.setText(product.getDesc());
		}
	}

}
