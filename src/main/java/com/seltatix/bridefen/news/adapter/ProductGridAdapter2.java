/*
 * Fills a two-column product grid. Each cell has a square cover image, author avatar, title,
 * author name, time, view count and a type icon. The cover size is computed once in the
 * constructor from the screen width. ProductViewHolder applies it to each cover's layout
 * parameters when a cell is inflated. Holders are stored as view tags, so recycled cells keep that
 * size and are only refilled by bind.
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

import org.xutils.x;

import java.util.List;

public class ProductGridAdapter2 extends BaseAdapter {
	private List<Product> products;
	private int imageSize;

	public ProductGridAdapter2(Context context, List<Product> products) {
		super();
		this.products = products;
		// Half the screen width after removing 30dp. For example, a 1080px screen at density 3
		// loses 90px and gets (1080 - 90) / 2 = 495px per cover side.
		this.imageSize = (DisplayHelper.getInstance(context).getScreenWidth()
				- DisplayHelper.dpToPx(context, 30.0F)) / 2;
	}


	@Override
	public int getCount() {
		return products==null?0:products.size();
	}

	@Override
	public Object getItem(int position) {
		return products==null?null:products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;

		if (convertView == null) {
			holder =new ProductViewHolder();
			// Inflates with the parent's context, since this adapter keeps no context of its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mgg_des_colle_proudction, null);
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		holder.bind(products.get(position));
		return convertView;
	}




	 private class ProductViewHolder {
		private ImageView coverImage;
		private TextView titleView;
		private TextView authorView;
		private TextView pageviewView;
		private ImageView typeImage;
		private ImageView headImage;
		private TextView timeView;
		public void initView(View convertView){
			coverImage = (ImageView) convertView
					.findViewById(R.id.item_mgg_colle_proudction_icon);
			android.view.ViewGroup.LayoutParams layoutParams = coverImage
					.getLayoutParams();
			// The params are changed before the view is first laid out, so the layout pass picks
			// up the square size.
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
			titleView = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_name);
			timeView = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_time);
			authorView = (TextView) convertView
					.findViewById(R.id.item_mgg_colle_proudction_user_name);
			pageviewView = (TextView) convertView.findViewById(R.id.item_mgg_colle_proudction_num);
			typeImage = (ImageView) convertView
					.findViewById(R.id.tem_mgg_colle_proudction_textType);
			headImage = (ImageView) convertView.findViewById(R.id.item_mgg_colle_proudction_head);
		}
		public void bind(Product product){	
				x.image().bind(
						coverImage,
						product.getIconurl(),
						ImageOptionsFactory.drawableOptions(
								R.drawable.vc_def_bg_digest).build());
				x.image().bind(headImage,product.getUsericonurl(),ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
				titleView.setText(product.getTitle());
				authorView.setText(product.getUsername());
				timeView.setText(product.getCreatetime());
				// The view count is converted to text so that setText does not treat the number as
				// a resource id.
				pageviewView.setText(product.getPageviewcount()+"");
				// Type 1 and type 2 pick an icon. Any other value clears the
				// view's image.
				if(product.getProducttype()==1){
					typeImage.setImageResource(R.drawable.html2x);
				}else if(product.getProducttype()==2){
					typeImage.setImageResource(R.drawable.dmm2x);
				}else{
					typeImage.setImageDrawable(null);
				}
		}
	
	}
}
