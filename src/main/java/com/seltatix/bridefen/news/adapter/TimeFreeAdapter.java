/*
 * Adapter that fills R.layout.item_time_free cells from a product list and caches the views in a
 * holder stored as the tag. The square side is computed once from the screen width and applied to
 * the cover and to the height of a linear block at inflation. bindProduct sets only the cover
 * image; the title, yunbi and description views found in init are never written.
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

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.x;

/**
 * Grid of product covers in three square columns.
 */
public class TimeFreeAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Product> products;
	
	private int itemWidth;
	private int itemHeight;
	
	public TimeFreeAdapter(ArrayList<Product> products, Context context) {
		this.products = products;
		this.context = context;
		
		// Three columns after four 10dp gaps: on a 720 px screen at density 2, (720 - 80) / 3 =
		// 213 px, with the remainder dropped.
		itemWidth = (DisplayHelper.getInstance(this.context).getScreenWidth() - DisplayHelper.dpToPx(this.context, 10 * 4)) / 3;
		itemHeight = itemWidth;
	}

	@Override
	public int getCount() {
		// Ten products give 10 cells and null gives 0. Positions stay below this count, so
		// get(position) in getView always stays in range.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		// The product is cast to Serializable, which throws ClassCastException unless Product
		// implements it.
		return products == null ? 0 :(Serializable) products.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		TimeFreeHolder holder;
		if (convertView == null) {
			// Only a fresh view is inflated and has its children sized; a recycled one returns its
			// holder from the tag.
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time_free, null);
			holder = new TimeFreeHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TimeFreeHolder) convertView.getTag();
		}
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	public class TimeFreeHolder{
		
		private ImageView coverImage;
		private TextView titleView;
		private TextView yunbiView;
		private TextView desView;
		
		public void init(View root){
			coverImage = (ImageView) root.findViewById(R.id.item_time_free_imag);
			// The params objects are edited in place before first layout, so no setLayoutParams
			// call is needed.
			LayoutParams coverParams = coverImage.getLayoutParams();
			coverParams.width = itemWidth;
			coverParams.height = itemHeight;
			LinearLayout lineLayout = (LinearLayout) root.findViewById(R.id.item_time_free_linearlayout);
			LayoutParams layoutParams = lineLayout.getLayoutParams();
			layoutParams.height = itemHeight;
			titleView = (TextView) root.findViewById(R.id.item_time_free_title);
			yunbiView = (TextView) root.findViewById(R.id.item_time_free_yunbi);
			desView = (TextView) root.findViewById(R.id.item_time_free_des);
		}
		
		public void bindProduct(Product product){
			x.image().bind(coverImage, product.getIconurl(), ImageOptionsFactory.drawableOptions(
					R.drawable.vc_def_bg_digest).build());
			
		}
		
	}
}
