/*
 * Shows at most four contest products as preview cards. Each card has a square cover, an author
 * avatar, a vote count, a title, the author name, a creation time, a view count and a type badge.
 * The constructor sizes the cover, and ProductHolder.initView applies that size once per inflated
 * card. getView reuses recycled cards through the holder in the tag and rebinds every field. Both
 * images are loaded through xUtils' image manager with options built from a default drawable.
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
 * 竞赛作品预览适配器
 *
 */
public class ProductPreviewAdapter extends BaseAdapter {
	
	private List<Product> products;
	
	private int imageSize;
	
	public ProductPreviewAdapter(Context context ,List<Product> products){
		this.products = products;
		// The square side is half of the width left after 30 dp. For example, on a 1080 px screen
		// at density 3: (1080 - 90) / 2 = 495 px.
		imageSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F)) / 2;
	}
	
	@Override
	public int getCount() {
		// Caps the count at four: null gives 0, up to four products show as they are, and 7
		// products show only the first 4.
		if(products == null){
			return 0;
		}else if(products.size() <= 4){
			return products.size();
		}else{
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
		ProductHolder holder = null;
		if(convertView == null){
			holder = new ProductHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mgg_des_vote_proudction, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		}
		else{
			holder =  (ProductHolder) convertView.getTag();
		}
		// Only positions below getCount reach this line, so the index is at most 3.
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	private class ProductHolder{
		
		private ImageView icon;
		
		private ImageView typeIcon;
		
		private ImageView headIcon;
		
		private TextView votesText;
		
		private TextView titleText;
		
		private TextView userNameText;

		private TextView timeText;
		
		private TextView scanCountText;
		
		public void initView(View view){
			icon = (ImageView) view.findViewById(R.id.item_mgg_vote_proudction_icon);
			// Edits the cover's existing params in place, making it a square of imageSize on each
			// side.
			ViewGroup.LayoutParams lp = icon.getLayoutParams();
			lp.width = imageSize;
			lp.height = imageSize;
			votesText = (TextView) view.findViewById(R.id.item_mgg_vote_num);
			titleText = (TextView) view.findViewById(R.id.item_mgg_vote_proudction_name);
			userNameText = (TextView) view.findViewById(R.id.item_mgg_vote_proudction_user_name);
			timeText = (TextView) view.findViewById(R.id.item_mgg_vote_time);
			scanCountText = (TextView) view.findViewById(R.id.item_mgg_vote_proudction_scannum);
			typeIcon = (ImageView) view.findViewById(R.id.item_mgg_vote_proudction_textType);
			headIcon = (ImageView) view.findViewById(R.id.item_mgg_vote_proudction_head);
			
		}
		
		public void bindProduct(Product product){
			
			// Every bind starts a load for this card's URLs, so a recycled card switches to the
			// new product's images.
			x.image().bind(icon,product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			x.image().bind(headIcon, product.getUsericonurl(), ImageOptionsFactory.drawableOptions(R.drawable.default_headpic).build());
			// Appends the character "票" to the count, so a count of 12 shows as "12票".
			votesText.setText(product.getVotecount() + "票");
			titleText.setText(product.getTitle());
			userNameText.setText(product.getUsername());
			timeText.setText(product.getCreatetime());
			// Concatenation turns the count into text, so it is never taken for a string resource
			// id.
			scanCountText.setText(product.getPageviewcount() + "");

			// Type 1 gets the HTML badge and type 2 gets the other badge. Any other type clears
			// the badge, so a reused card does not keep its previous one.
			if(product.getProducttype() == 1){
				//HTML
				typeIcon.setImageResource(R.drawable.html2x);
			}else if(product.getProducttype() == 2){
				typeIcon.setImageResource(R.drawable.dmm2x);
			}else{
				typeIcon.setImageDrawable(null);
			}
		}
	}
}
