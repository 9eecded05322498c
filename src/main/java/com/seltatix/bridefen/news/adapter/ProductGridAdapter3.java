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

/**
 * Grid of products with square cover images whose side is derived from the screen width once, at
 * construction.
 */
public class ProductGridAdapter3 extends BaseAdapter {

	private Context context;
	private ArrayList<Product> products;
	private int itemSize = 0;

	public ProductGridAdapter3(Context context, ArrayList<Product> products) {
		super();
		this.context = context;
		this.products = products;
		// two columns: screen width minus margins, halved
		itemSize = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F)) / 2;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int pos) {
		return products == null ? null : products.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ProductGridViewHolder holder;
		if (convertView == null) {
			holder = new ProductGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.votedetails_gridelayout, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductGridViewHolder) convertView.getTag();
		}

		Product product = products.get(pos);
		holder.bind(product);

		return convertView;
	}

	public class ProductGridViewHolder {
		private ImageView voteImage;
		private ImageView typeIcon;
		private TextView contestNumText;
		private TextView voteCountText;
		private TextView titleText;
		private TextView viewCountText;
		private TextView userNameText;
		private ImageView headImage;

		public void initView(View convertView) {
			voteImage = (ImageView) convertView.findViewById(R.id.item_mgg_colle_proudction_vote);
			// The params are changed in place once per inflated view. Recycled views keep the
			// size, which is fixed for the adapter's lifetime.
			ViewGroup.LayoutParams layoutParams = voteImage.getLayoutParams();
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
			typeIcon = (ImageView) convertView.findViewById(R.id.vote_details_textType);
			contestNumText = (TextView) convertView.findViewById(R.id.tem_mgg_colle_proudction_num);
			voteCountText = (TextView) convertView.findViewById(R.id.vote_details_num);
			titleText = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_name);
			viewCountText = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_num);
			userNameText = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_user_name);
			headImage = (ImageView) convertView.findViewById(R.id.item_mgg_colle_proudction_head);
			
		}

		public void bind(Product product) {
			org.xutils.x.image().bind(voteImage, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
			org.xutils.x.image().bind(headImage, product.getUsericonurl(), ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
			// Appending "" passes a String to setText. A bare int would be taken as a resource id.
			contestNumText.setText(product.getContestid()+"");
			voteCountText.setText(product.getVotecount()+"");
			titleText.setText(product.getTitle());
			viewCountText.setText(product.getPageviewcount()+"");
			userNameText.setText(product.getUsername());
			
			// Only types 1 and 2 set an icon. For any other value the icon is cleared so a recycled
			// row does not keep the one it last showed.
			if (product.getProducttype() == 1) {
				typeIcon.setImageResource(R.drawable.html2x);
			} else if (product.getProducttype() == 2) {
				typeIcon.setImageResource(R.drawable.dmm2x);
			} else {
				typeIcon.setImageDrawable(null);
			}
		}
	}
}
