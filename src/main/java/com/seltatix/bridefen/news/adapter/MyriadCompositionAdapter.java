/*
 * Feeds a RecyclerView grid of products, each cell showing a cover, a bonus amount, a title, and
 * the author's avatar and name. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindItem, which inflate the cell layout and hand the product at a position to the holder.
 * The adapter keeps the list object it was given. appendProducts and replaceProducts change that
 * same list in place and then redraw every item, while setProducts only swaps the reference. A tap
 * on a cell opens the description screen for the product last bound to that holder.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyriadCompositionAdapter extends RecyclerView.Adapter<MyriadCompositionAdapter.MyriadCompositionHolder> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This initial list is replaced by the constructor argument, which may be null; getItemCount
	 * then reports 0.
	 */
	private List<Product> products = new ArrayList<>();

	private int itemWidth;
	private int itemHeight;

	@Override
	public MyriadCompositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(MyriadCompositionHolder holder, int position) {
		bindItem(holder, position);
	}

	public MyriadCompositionAdapter(Context context, List<Product> products) {
		super();
		this.context = context;
		this.products = products;

		this.inflater = LayoutInflater.from(this.context);

		// Half the screen width left after subtracting 30 dp; on a 1080 px screen at density 3,
		// (1080 - 90) / 2 = 495 px. The height is 495 * 67 / 82 = 404 after integer division, and
		// multiplying before dividing keeps the fraction from being lost early.
		this.itemWidth = (DisplayHelper.getInstance(context).getScreenWidth() - DisplayHelper.dpToPx(context, 30.0F)) / 2;
		this.itemHeight = itemWidth * 67 / 82;
	}

	@Override
	public int getItemCount() {
		return products == null ? 0 : products.size();
	}

	public void bindItem(MyriadCompositionHolder holder, int position) {
		// Any position outside the list throws from get.
		holder.bind(this.products.get(position), position);
	}

	public MyriadCompositionHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the XML root's layout attributes are
		// applied and the RecyclerView attaches the view itself.
		View myriadCompositionDetail = inflater.inflate(R.layout.item_recycleview_myriad_composition_detail, parent, false);
		return new MyriadCompositionHolder(myriadCompositionDetail);
	}

	public MyriadCompositionAdapter setProducts(List<Product> products) {
		// No redraw is requested here, so the caller must notify the adapter after swapping;
		// returning this lets calls be chained.
		this.products = products;
		return this;
	}

	public void appendProducts(List<Product> extraProducts) {
		// Adds to the stored list, which is the same object the caller passed in, so the caller's
		// list grows too.
		this.products.addAll(extraProducts);
		notifyDataSetChanged();
	}

	public void replaceProducts(List<Product> newProducts) {
		// Copies the items into the stored list rather than keeping newProducts itself, so later
		// appends leave newProducts unchanged.
		this.products.clear();
		this.products.addAll(newProducts);
		notifyDataSetChanged();
	}

	class MyriadCompositionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private int position;
		/**
		 * The product from the last bind, which a click opens.
		 */
		private Product product;

		// 每一条的详情
		private View detailView;

		// 封面图
		private ImageView coverImage;
		// 赏金
		private TextView bonusText;
		// 标题
		private TextView titleText;
		// 用户头像
		private ImageView authorAvatar;
		// 用户名称
		private TextView authorNameText;

		public MyriadCompositionHolder(View itemView) {
			super(itemView);
			initView(itemView);
		}

		public void initView(View itemView) {
			this.detailView = itemView.findViewById(R.id.item_myriad_recyclerview_detail);
			// The holder handles clicks itself and dispatches by view id in onClick.
			this.detailView.setOnClickListener(this);

			this.coverImage = (ImageView) itemView.findViewById(R.id.iv_item_pic_myriad_composition);
			// Replaces the cover's layout params with a square of itemWidth per side, so each
			// cover fills the width of its column.
			this.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

			this.bonusText = (TextView) itemView.findViewById(R.id.item_tv_opus_valuation_myriad_composition);
			this.titleText = (TextView) itemView.findViewById(R.id.item_recycleview_tv_myriad_composition);

			this.authorAvatar = (ImageView) itemView.findViewById(R.id.item_recycleview_iv_author_header_myriad_composition);
			this.authorNameText = (TextView) itemView.findViewById(R.id.item_recycleview_iv_author_myriad_composition);

		}

		/**
		 * Each field is set only when its value is not blank. A blank cover, title, avatar or user
		 * name shows its placeholder or empty text instead.
		 */
		public void bind(Product product, int position) {
			this.position = position;
			this.product = product;
			if (!StringUtils.isBlank(product.getIconurl())) {
				org.xutils.x.image().bind(coverImage, product.getIconurl(),
						ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_myriad).build());
			} else {
				this.coverImage.setImageResource(R.drawable.vc_default_placeholder_myriad);
			}
			if (!StringUtils.isBlank(product.getBonus() + ""))
				this.bonusText.setText("￥" + product.getBonus());
			if (!StringUtils.isBlank(product.getTitle()))
				this.titleText.setText(product.getTitle());
			else
				this.titleText.setText("");
			if (!StringUtils.isBlank(product.getUsericonurl())) {
				org.xutils.x.image().bind(authorAvatar, product.getUsericonurl(),
						ImageOptionsFactory.circularDrawableOptions(R.drawable.default_headpic, true).build());
			} else {
				this.authorAvatar.setImageResource(R.drawable.default_headpic);
			}
			if (!StringUtils.isBlank(product.getUsername()))
				this.authorNameText.setText(product.getUsername());
			else
				this.authorNameText.setText("");
		}

		@Override
		public void onClick(View v) {

			// Only the detail view registers this listener, so the default branch does nothing.
			switch (v.getId()) {
			case R.id.item_myriad_recyclerview_detail:

				Intent intent = new Intent();
				// The Product goes in as an extra, which requires it to be Serializable or
				// Parcelable.
				intent.putExtra("product", product);
				intent.setClass(context, ProductDesActivity.class);
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}

	}

}
