/*
 * Supplies up to six product cells, each a square image above a title, to an adapter-backed view.
 * The constructor works out one cell side from the screen width. getView inflates a row or reuses
 * one, and the inner holder sets the image size once when the row is inflated, then loads each
 * product's icon URL and title into it.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.util.DisplayHelper;

import java.util.ArrayList;

public class BoutiqueAdapter extends BaseAdapter {
	private ArrayList<Product> products;
	private int itemWidth, itemHeight;

	public BoutiqueAdapter(Context context, ArrayList<Product> products) {
		super();
		this.products = products;
		// three square columns
		itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40.0F)) / 3;
		itemHeight = itemWidth;
	}

	@Override
	public int getCount() {
		if (products == null) {
			return 0;
		}
		// show at most six items
		if (products.size() > 6) {
			return 6;
		}
		return products.size();
	}

	@Override
	public Object getItem(int pos) {
		return products == null ? null : products.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		BoutiqueViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is stored in the tag; a recycled row reuses the holder it already carries.
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_journals_boutiquerec, null);
			holder = new BoutiqueViewHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else{
			holder = (BoutiqueViewHolder) convertView.getTag();
		}
		
		Product product = products.get(pos);
		holder.bind(product);
		
		return convertView;
	}

	public class BoutiqueViewHolder {
		private ImageView image;
		private TextView titleText;

		public void init(View v) {
			image = (ImageView) v.findViewById(R.id.boutique_item_ima);
			ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
			// The layout params are changed in place at inflation only, because recycled rows keep
			// the size they were given then.
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			titleText = (TextView) v.findViewById(R.id.boutique_item_title);
		}
		
		public void bind(Product product) {
			// The xUtils loader fills the image asynchronously from the icon URL, using options
			// built around the vc_def_bg_digest drawable.
			org.xutils.x.image().bind(image, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			titleText.setText(product.getTitle());
		}
	}
}
