/*
 * Shows up to three of a user's products in square cells, each with a cover image, a title, a
 * circular author avatar and the author name. The cell size is a third of the width left after 40
 * dp. It is computed once and applied in ShowHolder.initView when a cell is first inflated.
 * Recycled cells are found through the holder in the view's tag and fully rebound.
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

import org.xutils.x;

import java.util.List;

/**
 * 个人mgg作品展示列表
 *
 */
public class ProductShowAdapter extends BaseAdapter {
	
	private List<Product> products;
	
	private int imageWidth;
	
	private int imageHeight;
	
	public ProductShowAdapter(Context context ,List<Product> products){
		this.products = products;
		// For example, on a 1080 px screen at density 3, 40 dp is 120 px, so each cell is (1080 -
		// 120) / 3 = 320 px wide.
		imageWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 40.0F)) / 3;
		// Height equals width, so the cover is square.
		imageHeight = imageWidth;
	}
	
	@Override
	public int getCount() {
		// Caps the count at three: null gives 0, up to three products show as they are, and 5
		// products show only the first 3.
		if(products == null){
			return 0;
		}else if(products.size() <= 3){
			return products.size();
		}else{
			return 3;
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
		ShowHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_oneself_show_mgg, null);
			holder = new ShowHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder =  (ShowHolder) convertView.getTag();
		}
		// Only positions below getCount arrive here, so the index is at most 2.
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	public class ShowHolder{
		
		private ImageView image;
		
		private TextView titleText;
		
		private ImageView headIcon;
		
		private TextView authorNameText;
		
		/**
		 * Although private, getView can call this because Java lets an outer class reach its inner
		 * class's private members.
		 */
		private void initView(View view){
			image = (ImageView) view.findViewById(R.id.item_iv_recyclerview_personal_opus_show1);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageHeight;
			titleText = (TextView) view.findViewById(R.id.item_tv_opus_name_personal_opus_show1);
			headIcon = (ImageView) view.findViewById(R.id.item_iv_author_header_personal_opus_show1);
			authorNameText = (TextView) view.findViewById(R.id.item_tv_author_name_personal_opus_show1);
			
		}
		
		public void bindProduct(Product product){
			titleText.setText(product.getTitle());
			authorNameText.setText(product.getUsername());
			x.image().bind(image,product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			// The avatar uses the circular option set, while the cover uses the plain one.
			x.image().bind(headIcon, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
		}
	}
}
