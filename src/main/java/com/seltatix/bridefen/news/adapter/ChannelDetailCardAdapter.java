/*
 * Feeds a refreshable RecyclerView with digest cards built from a list of Digest items. Each card
 * is given a fixed width of about half the screen, and its image height comes from the digest's
 * getHwradio() value. A tap on the card opens DigestDesActivity with the digest as an extra, and a
 * tap on the delete icon shows a toast. Holders built from views the library passes in, rather
 * than views inflated here, are flagged as unbound and never filled with data.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.UltimateViewAdapter;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DigestDesActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

import org.xutils.x;

import java.util.List;

public class ChannelDetailCardAdapter extends UltimateViewAdapter<ChannelDetailCardAdapter.CardHolder> {
	
	private List<Digest> digests;
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Computed once from the screen width, so a later change in width, such as rotation while this
	 * adapter is alive, is not picked up.
	 */
	private int itemWidth;
	
	public ChannelDetailCardAdapter(Context context, List<Digest> digests) {
		super();
		this.context = context;
		this.digests = digests;
		inflater = LayoutInflater.from(this.context);
		// Half the screen width minus 26dp. On a 1080px-wide screen where 26dp is 78px, that gives
		// 540 - 78 = 462px.
		itemWidth = DisplayHelper.getInstance(this.context).getScreenWidth()/2 - DisplayHelper.dpToPx(this.context, 26.0F);
	}
	
	/**
	 * Replaces the contents of the list passed to the constructor instead of swapping the
	 * reference, so that list must be mutable. A null argument is ignored and leaves the current
	 * cards as they are.
	 */
	public void setDigests(List<Digest> digests) {
		if (digests != null) {
			this.digests.clear();
			this.digests.addAll(digests);
			notifyDataSetChanged();
		}
	}
	
	public void appendDigests(List<Digest> digests) {
		if (digests != null) {
			this.digests.addAll(digests);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getAdapterItemCount() {
		return digests == null ? 0 : digests.size();
	}

	/**
	 * Called by the UltimateViewAdapter library with a ready-made view. The holder gets
	 * card=false, so none of its child views are looked up and bindHolder skips it.
	 */
	@Override
	public CardHolder getViewHolder(View view) {
		return createHolder(view);
	}

	@Override
	public CardHolder onCreateViewHolder(ViewGroup parent) {
		return createCardHolder(parent);
	}

	@Override
	public void onBindViewHolder(CardHolder holder, int position) {
		bindHolder(holder, position);
	}

	public CardHolder createHolder(View view) {
		CardHolder holder = new CardHolder(view, false);
		return holder;
	}
	
	public CardHolder createCardHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_channeldetail_cardview, parent, false);
		CardHolder holder = new CardHolder(view, true);
		return holder;
	}
	
	/**
	 * Binds only holders that looked up their child views, and only for positions inside the
	 * digest list. Any other position the library asks for is left untouched.
	 */
	public void bindHolder(CardHolder holder, int position) {
		if (holder.bound) {
			if (position < getAdapterItemCount()) {
				holder.bind(digests.get(position), position);
			}
		}
	}
	
	class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private Digest digest;
		private int position;
		/**
		 * True only for holders made from the card layout. It marks that every child view field is
		 * set and safe to use in bind.
		 */
		public boolean bound;
		
		private TextView titleView;
		private TextView timeView;
		private ImageView imageView;
		private TextView sourceView;
		private ImageView deleteView;
		private TextView commentView;
		private LinearLayout cardLayout;
		
		public CardHolder(View itemView, boolean card) {
			super(itemView);
			if (card) {
				cardLayout = (LinearLayout) itemView.findViewById(R.id.item_channeldetail_cardview);
				titleView = (TextView) itemView.findViewById(R.id.item_card_channel_title);
				timeView = (TextView) itemView.findViewById(R.id.item_card_channel_time);
				imageView = (ImageView) itemView.findViewById(R.id.item_card_channel_img);
				sourceView = (TextView) itemView.findViewById(R.id.item_card_channel_from);
				deleteView = (ImageView) itemView.findViewById(R.id.item_card_channel_delete);
				commentView = (TextView) itemView.findViewById(R.id.item_card_channel_comment);
				cardLayout.setOnClickListener(this);
				deleteView.setOnClickListener(this);
				bound = true;
			}
		}

		public void bind(Digest digest, int position) {
			if (digest != null) {
				this.digest = digest;
				this.position = position;
				
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.width = itemWidth;
				// A positive getHwradio() scales the width. With itemWidth 462 and a value of
				// 0.75, the height is (int)346.5 = 346. Zero or a negative value falls back to a
				// square 462 × 462 image.
				if (digest.getHwradio() > 0) {
					params.height = (int)(digest.getHwradio() * itemWidth); 
				} else {
					params.height = itemWidth;
				}
				Logger.logWarn("ChannelDetailItemWaterfallAdapter", "ItemIcon-w:h -" + itemWidth + ":" + params.height + "-" + digest.getHwradio());

				if (!StringUtils.isBlank(digest.getTitle())) {
					titleView.setText(digest.getTitle());
				} else {
					titleView.setText("");
				}
				
				if (!StringUtils.isBlank(digest.getPublishtime())) {
					timeView.setText(digest.getPublishtime());
				} else {
					timeView.setText("");
				}
				
				if (!StringUtils.isBlank(digest.getIconurl())) {
					// Loads the icon through the xUtils image loader with the default digest
					// drawable in its options. A blank URL sets that drawable directly, so a
					// recycled card never keeps the previous digest's picture.
					x.image().bind(imageView, digest.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
				} else {
					imageView.setImageResource(R.drawable.vc_def_bg_digest);
				}
				
				if (!StringUtils.isBlank(digest.getSourcename())) {
					sourceView.setText(digest.getSourcename());
				} else {
					sourceView.setText("");
				}
				
				// The comment total is joined directly to the localized "comment" string, with no
				// space in between.
				commentView.setText(digest.getCommenttotal() + StringUtils.getString(R.string.comment));
			}
			
		}
		
		@Override
		public void onClick(View v) {
			// The holder is the listener for both the card layout and the delete icon, so the view
			// id tells the two taps apart. Both cases use the digest and position saved by the
			// last bind.
			switch (v.getId()) {
			case R.id.item_channeldetail_cardview :
				Intent intent = new Intent();
				intent.putExtra("mDigest", digest);
				intent.setClass(context, DigestDesActivity.class);
				context.startActivity(intent);
				break;
			case R.id.item_card_channel_delete :
				ToastUtils.show(digest.getTitle() + "选中了... " + this.position);
				break;
			}
		}
	}

}
