/*
 * Lays out products in a two-column grid of cards with square covers. The constructor works out
 * the cover's side length once from the screen width. Each GridHolder applies that size to its
 * cover when its row is first inflated. bind then loads the author avatar and the cover through
 * xUtils, picks the type flag and fills the text fields. Recycled rows keep their holder in the
 * view tag, so only bind runs again.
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
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Product> products;
	/**
	 * The side length in pixels of every square cover, shared by all holders and fixed at
	 * construction.
	 */
	private int itemSize;

	public ProductGridAdapter(Context context, ArrayList<Product> products) {
		super();
		this.context = context;
		this.products = products;
		// Worked example: on a 1080px-wide screen where 30dp converts to 90px, the side is (1080 -
		// 90) / 2 = 495px; integer division drops any odd pixel.
		itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F)) / 2;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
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
		GridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_magame_grid, null);
			holder = new GridHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		holder.bind(products.get(position));
		return convertView;
	}

	public class GridHolder {
		private ImageView coverView, flagView, headView;
		private TextView timeView,scanView, nameView, titleView, timeoutView;

		public void init(View root) {
			coverView = (ImageView) root.findViewById(R.id.item_recomend_magame_cover);
			// The params object is edited in place before the row is first laid out, so the square
			// size takes effect without calling setLayoutParams.
			ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
			flagView = (ImageView) root.findViewById(R.id.item_recom_magame_flag);
			headView = (ImageView) root.findViewById(R.id.item_recommend_magame__headview);
			timeView = (TextView) root.findViewById(R.id.item_recommend_magame_createtime);
			titleView = (TextView) root.findViewById(R.id.item_recommend_magame_title);
			nameView = (TextView) root.findViewById(R.id.item_recommend_magame_name);
			scanView = (TextView) root.findViewById(R.id.item_recommend_magame_scan);
			timeoutView = (TextView) root.findViewById(R.id.item_recommend_magame_timeout);
		}

		public void bind(Product product){
			x.image().bind(headView, product.getUsericonurl(),
					ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
			x.image().bind(coverView, product.getIconurl(),
					ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad).build());
			// Product type is compared as text, so only types 1 and 2 choose a flag drawable; any
			// other type clears the flag here.
			if (StringUtils.isEqual(product.getProducttype() + "", "1")) {
				flagView.setBackgroundResource(R.drawable.html2x);
			} else if (StringUtils.isEqual(product.getProducttype() + "", "2")) {
				flagView.setBackgroundResource(R.drawable.dmm2x);
			} else {
				flagView.setBackgroundResource(0);
			}
			timeView.setText(product.getCreatetime());
			titleView.setText(product.getTitle());
			nameView.setText(product.getUsername());
			// Concatenating with "" turns the count into text; a bare int passed to setText would
			// be read as a string resource id.
			scanView.setText(product.getPageviewcount() + "");
		}

	}

}
