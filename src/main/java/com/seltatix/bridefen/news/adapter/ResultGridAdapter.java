/*
 * Adapter for a two-column grid of contest result Products in R.layout.item_mgg_des_result_grid. A
 * square icon size is computed once from the screen width and applied when a row is inflated. Each
 * bind loads the cover and a circular avatar and writes the time, vote count, view count, title
 * and author. It also sets a type badge and, when the product has an award name, shows a prize
 * label styled by rank. Every item in the list is shown.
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

public class ResultGridAdapter extends BaseAdapter {
	
	private List<Product> products;
	private Context context;
	
	private int itemSize;
	
	public ResultGridAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
		// Same two-column sizing: the screen width less 30dp, halved; 1080 px at density 3 gives
		// 495 px.
		itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 15 * 2)) / 2;
		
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
		ResultGridHolder holder;
		if (convertView == null) {
			holder = new ResultGridHolder();
			// Inflates with the context given to the constructor, not the parent's.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mgg_des_result_grid, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ResultGridHolder) convertView.getTag();
		}
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	private class ResultGridHolder{
		
		private ImageView iconView;
		private TextView prizeView;
		private ImageView headView;
		private TextView nameView;
		private TextView userNameView;
		private TextView voteNumView;
		private TextView timeView;
		private ImageView textTypeView;
		private TextView skanNumView;
		
		public void initView(View root) {
			iconView = (ImageView) root.findViewById(R.id.item_mgg_result_proudction_icon);
			LayoutParams params = iconView.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			timeView = (TextView) root.findViewById(R.id.item_mgg_result_time);
			voteNumView = (TextView) root.findViewById(R.id.game_votenum_result);
			textTypeView = (ImageView) root.findViewById(R.id.item_mgg_result_proudction_textType);
			prizeView = (TextView) root.findViewById(R.id.item_mgg_result_proudction_prize);
			nameView = (TextView) root.findViewById(R.id.item_mgg_result_proudction_name);
			userNameView = (TextView) root.findViewById(R.id.item_mgg_result_proudction_user_name);
			skanNumView = (TextView) root.findViewById(R.id.item_mgg_result_proudction_user_skannum);
			headView = (ImageView) root.findViewById(R.id.item_mgg_result_proudction_head);
		}
		
		public void bindProduct(Product product){
			x.image().bind(iconView, product.getIconurl(), ImageOptionsFactory.drawableOptions(
					R.drawable.vc_def_bg_digest).build());
			x.image().bind(headView, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(
					R.drawable.default_headpic, true).build());
			
			timeView.setText(product.getCreatetime());
			// The count is followed by a fixed suffix, so 12 shows as 12票.
			voteNumView.setText(product.getVotecount() + "票");
			skanNumView.setText(product.getPageviewcount() + "");
			
			nameView.setText(product.getTitle());
			userNameView.setText(product.getUsername());
			
			// Each branch either sets or clears the badge, so a recycled cell never keeps the
			// badge of an earlier product.
			if (product.getProducttype() == 1) {
				textTypeView.setImageResource(R.drawable.html2x);
			}else if (product.getProducttype() == 2) {
				textTypeView.setImageResource(R.drawable.dmm2x);
			}else{
				textTypeView.setImageDrawable(null);
			}
			
			// A null award name hides the label with GONE, so it takes no space. Any non-null
			// name, even an empty one, shows it.
			if (product.getAwardname() == null) {
				prizeView.setVisibility(View.GONE);
			}else{
				prizeView.setVisibility(View.VISIBLE);
				// Ranks 1, 2 and 3 each get their own background, and any other rank, such as 0 or
				// 7, falls to game_award4. Every branch sets both background and text, so a reused
				// label is fully overwritten.
				if (product.getRank() == 1) {
					prizeView.setBackgroundResource(R.drawable.game_award1);
					prizeView.setText(product.getAwardname());
				}else if (product.getRank() == 2) {
					prizeView.setBackgroundResource(R.drawable.game_award2);
					prizeView.setText(product.getAwardname());
				}else if (product.getRank() == 3) {
					prizeView.setBackgroundResource(R.drawable.game_award3);
					prizeView.setText(product.getAwardname());
				}else{
					prizeView.setBackgroundResource(R.drawable.game_award4);
					prizeView.setText(product.getAwardname());
				}
			}
		}

	}

}
